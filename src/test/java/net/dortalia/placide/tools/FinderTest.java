/*
 * Builds one Finder from the loaded places, hands it every array through its setters, then checks
 * name search, lookups by code, Place.canonize on single names, and Sorter.sortByName on communes
 * built in the test. Name-search results are compared through their long names, so both which
 * communes are found and their order are checked.
 */
package net.dortalia.placide.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.dortalia.placide.io.PlacesLoader;
import net.dortalia.placide.places.Commune;
import net.dortalia.placide.places.HistoricalCommune;
import net.dortalia.placide.places.Place;
import net.dortalia.placide.places.Places;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Finder on the loaded data, and the rules it rests on: Place.canonize and Sorter.
 */
public class FinderTest {
    private static Finder finder = null;

    /**
     * The Finder gets its data only through these setters, so each one is called once here before
     * any test runs.
     */
    @BeforeClass
    public static void load() throws Exception {
        Places places = PlacesLoader.load();
        finder = new Finder();
        finder.setRegions(places.getRegions());
        finder.setDepartements(places.getDepartements());
        finder.setArrondissements(places.getArrondissements());
        finder.setCantons(places.getCantons());
        finder.setCommunes(places.getCommunes());
        finder.setHistories(places.getHistories());
        finder.setSearchables(places.getSearchables());
    }

    /**
     * Maps results to long names so that arrays can be compared with assertArrayEquals, order
     * included; an empty input gives an empty array.
     */
    private static String[] names(Commune[] communes) {
        String[] names = new String[communes.length];
        for (int i = 0; i < communes.length; i++) {
            names[i] = communes[i].getLongName();
        }
        return names;
    }

    @Test
    public void searchIgnoresAccentsCaseHyphensAndApostrophes() {
        assertArrayEquals(new String[] {"Échirolles"}, names(finder.searchCommunesWithNameContaining("ECHIROLLES")));
        // Apostrophes and hyphens in names fold like spaces in the query, so "mont d or" matches
        // "Mont-d'Or"; the results come back in name order.
        assertArrayEquals(new String[] {"Collonges-au-Mont-d'Or", "Saint-Didier-au-Mont-d'Or"},
                          names(finder.searchCommunesWithNameContaining("mont d or")));
        // The article is part of the searchable name
        assertArrayEquals(new String[] {"L'Arbresle"}, names(finder.searchCommunesWithNameContaining("l'arb")));
        // Old names too
        assertArrayEquals(new String[] {"Tassin", "Tassin-la-Demi-Lune"}, names(finder.searchCommunesWithNameContaining("tassin")));
        // When nothing matches, the search returns an empty array, not null.
        assertEquals(0, finder.searchCommunesWithNameContaining("zzz").length);
    }

    @Test
    public void lookUpsByCode() {
        // Several history records share this code, and here they come back ordered by
        // modification, 11 then 34.
        HistoricalCommune[] histories = finder.findHistoricalCommuneWithCode("38053");
        assertEquals(2, histories.length);
        assertEquals(11, histories[0].getModification());
        assertEquals(34, histories[1].getModification());
        // An unknown code gives an empty array here, while the finders that return one result give
        // null.
        assertEquals(0, finder.findHistoricalCommuneWithCode("69029X").length);

        assertEquals("Jallieu", finder.findCommuneWithCode("38196").getName());
        assertNull(finder.findCommuneWithCode("99999"));
        // Cantons and arrondissements are looked up by long codes such as 6914 and 381, which
        // begin with their département's code.
        assertEquals("Neuville-sur-Saône", finder.findCantonWithLongCode("6914").getName());
        assertEquals("Grenoble", finder.findArrondissementWithLongCode("381").getName());
        assertEquals("Corse-du-Sud", finder.findDepartementWithCode("2A").getName());
        assertEquals("38", finder.findDepartementWithName("Isère").getCode());
        assertEquals("Corse", finder.findRegionWithCode("94").getName());
        // A region code that is not in the sample gives null.
        assertNull(finder.findRegionWithCode("11"));
    }

    @Test
    public void canonizeFoldsAccentsLigaturesAndSeparators() {
        // The canonical form is lowercased, accents are stripped, the ligatures œ, æ and ß are
        // expanded, and apostrophes and hyphens become single spaces.
        assertEquals("l hay les roses", Place.canonize("L'Haÿ-les-Roses"));
        assertEquals("oeuilly", Place.canonize("Œuilly"));
        assertEquals("laetitia", Place.canonize("Lætitia"));
        assertEquals("strasse", Place.canonize("Straße"));
        assertEquals("ecoust saint mein", Place.canonize("Écoust-Saint-Mein"));
    }

    /**
     * Builds a bare commune with only its name set, which is enough for sorting by canonical name.
     */
    private static Commune commune(String name) {
        Commune commune = new Commune();
        commune.setName(name);
        return commune;
    }

    @Test
    public void sorterOrdersByCanonicalName() {
        // É sorts as E rather than after Z, and duplicates are kept, so Échirolles and Éze land
        // between Bron and Vienne.
        Commune[] communes = {commune("Vienne"), commune("Bron"), commune("Échirolles"), commune("Ajaccio"), commune("Bron"), commune("Éze")};
        Sorter.sortByName(communes);
        assertArrayEquals(new String[] {"Ajaccio", "Bron", "Bron", "Échirolles", "Éze", "Vienne"}, names(communes));
        // Sorting an empty array must not throw.
        Sorter.sortByName(new Commune[0]);
    }
}
