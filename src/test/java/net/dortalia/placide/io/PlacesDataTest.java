/*
 * Loads the places once for the class through PlacesLoader and checks the loaded graph: how many
 * places of each kind there are, the parent chain from commune to region, the pole and postal-code
 * joins, the historical records and the sorted searchable list. Two helpers find a commune by code
 * and actual value, or a history by code and modification number, and fail the test when nothing
 * matches. The last two tests run the DataBuilder and DataChecker mains with System.out captured
 * and compare what they print.
 */
package net.dortalia.placide.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;

import net.dortalia.placide.places.Commune;
import net.dortalia.placide.places.HistoricalCommune;
import net.dortalia.placide.places.Place;
import net.dortalia.placide.places.Places;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The data that the build makes with DataBuilder from the INSEE sample, as Placide loads it.
 */
public class PlacesDataTest {
    /**
     * Each test gets a fresh folder that is deleted afterwards; only the DataBuilder test uses it,
     * as the root path.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled once before any test runs and then shared by all of them.
     */
    private static Places places = null;

    @BeforeClass
    public static void load() throws Exception {
        places = PlacesLoader.load();
    }

    /**
     * A code alone does not pick one record, because one code can have several actual values
     * (69266 has both 1 and 6 below), so both must match. Throwing an AssertionError makes a
     * missing record fail here rather than at a later null dereference.
     */
    private static Commune commune(String code, int actual) {
        for (Commune commune : places.getCommunes()) {
            if (commune.getCode().equals(code) && commune.getActual() == actual) {
                return commune;
            }
        }
        throw new AssertionError("no commune " + code);
    }

    /**
     * A code can have several history records (38053 has modifications 11 and 34), so the
     * modification number tells them apart.
     */
    private static HistoricalCommune history(String code, int modification) {
        for (HistoricalCommune history : places.getHistories()) {
            if (history.getCode().equals(code) && history.getModification() == modification) {
                return history;
            }
        }
        throw new AssertionError("no history " + code);
    }

    @Test
    public void everyPlaceHangsUnderItsParents() {
        // These counts pin the exact sample, so any change to the input data means updating them
        // and the other counts below.
        assertEquals(2, places.getRegions().length);
        assertEquals(5, places.getDepartements().length);
        assertEquals(9, places.getArrondissements().length);
        assertEquals(13, places.getCantons().length);
        assertEquals(41, places.getCommunes().length);
        assertEquals(10, places.getHistories().length);

        Place place = commune("69029", 1).getParent();
        assertEquals("Bron", place.getName());
        assertEquals(Place.CANTON, place.getType());
        place = place.getParent();
        assertEquals("Lyon", place.getName());
        assertEquals(Place.ARRONDISSEMENT, place.getType());
        place = place.getParent();
        assertEquals("Rhône", place.getName());
        // The département level is checked by the article that its name type selects in
        // Place.links, not by its type.
        assertEquals("du ", Place.links[place.getNameType()]);
        place = place.getParent();
        assertEquals("Rhône-Alpes", place.getName());
        assertNull(place.getParent());
        assertSame(commune("69123", 1), place.getMainPlace());

        // No canton, or one that the file does not hold: the département
        assertEquals("Rhône", commune("69123", 1).getParent().getName());
        assertEquals("Corse-du-Sud", commune("2A004", 1).getParent().getName());
        assertEquals("L'Arbresle", commune("69010", 1).getLongName());
    }

    @Test
    public void polesAndPostalCodesAreJoined() {
        // assertSame proves that the pole is the very commune object held in the array, not an
        // equal copy.
        assertSame(commune("38053", 1), commune("38196", 2).getPole());
        assertSame(commune("69123", 1), commune("69232", 3).getPole());
        assertSame(commune("69029", 1), commune("38059", 4).getPole());
        assertSame(commune("69123", 1), commune("69383", 5).getPole());
        // Bron is the pole of 38059 but has no pole of its own.
        assertNull(commune("69029", 1).getPole());

        assertEquals("69500", commune("69029", 1).getPostalCode());
        assertEquals("69003", commune("69383", 5).getPostalCode());
        assertEquals("38300", commune("38196", 2).getPostalCode());
        // Four digits in the file
        assertEquals("01000", commune("01053", 1).getPostalCode());
        // Corsican codes written 20xxx: 2A first, then 2B
        assertEquals("20169", commune("2A041", 1).getPostalCode());
        // Both Corsican départements map to postal codes with the 20 prefix: 2A041 gives 20169 and
        // 2B033 gives 20200.
        assertEquals("20200", commune("2B033", 1).getPostalCode());
        // A commune that no longer exists gets none, nor does a commune the file leaves out
        assertNull(commune("69232", 3).getPostalCode());
        // 69232 with actual value 3 is the commune that no longer exists, and Lyon, 69123 with
        // actual value 1, is the one the file leaves out.
        assertNull(commune("69123", 1).getPostalCode());
        // A code shared by a commune and its cantonal fraction: the commune
        assertEquals("69100", commune("69266", 1).getPostalCode());
        // Only the record with actual value 1 takes the shared code, and the record with 6 gets
        // null.
        assertNull(commune("69266", 6).getPostalCode());
    }

    @Test
    public void historiesAndOldNamesAreSearchable() {
        // Dates are compared as formatted strings in the default time zone rather than as raw Date
        // values.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        HistoricalCommune bron = history("69029", 41);
        assertEquals("38059", bron.getOldCode());
        assertEquals("381", bron.getOldArrondissementCode());
        assertEquals(2, bron.getLegalType());
        assertEquals("29/12/1967", sdf.format(bron.getLegalDate()));
        assertEquals("30/12/1967", sdf.format(bron.getJoDate()));
        assertEquals("01/01/1968", sdf.format(bron.getEffectiveDate()));
        // A history hangs under the same parent object as the current commune that has its code.
        assertSame(commune("69029", 1).getParent(), bron.getParent());
        HistoricalCommune tassin = history("69244", 10);
        assertEquals("Tassin", tassin.getName());
        assertEquals("Tassin-la-Demi-Lune", tassin.getLongNewName());
        // Tassin's effective date is absent, and the getter returns null.
        assertNull(tassin.getEffectiveDate());
        assertEquals("69143", history("69034", 51).getOldChefLieuCode());
        assertEquals("6914", history("69034", 43).getOldCantonCode());
        assertEquals("69232", history("69123", 32).getFusionnedCode());

        Commune[] searchables = places.getSearchables();
        // 32 of the 51 records (41 communes and 10 histories) are searchable.
        assertEquals(32, searchables.length);
        for (int i = 0; i < searchables.length; i++) {
            assertTrue(searchables[i].getActual() < 4);
            assertFalse(searchables[i] == bron);
            if (i > 0) {
                // The list must be in non-decreasing canonical-name order, and equal neighbouring
                // names are allowed.
                assertTrue(searchables[i - 1].getCanonicalName().compareTo(searchables[i].getCanonicalName()) <= 0);
            }
        }
        // Histories can also be searchable, as Tassin and the 38053 record with modification 11
        // are, while Bron's history is not.
        assertTrue(java.util.Arrays.asList(searchables).contains(tassin));
        assertTrue(java.util.Arrays.asList(searchables).contains(history("38053", 11)));
    }

    /**
     * Swaps System.out for a buffer while main runs and restores it in finally, so a main that
     * throws cannot leave later tests printing into the buffer. It returns everything that was
     * printed.
     */
    private static String run(Runnable main) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            main.run();
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    @Test
    public void dataBuilderWritesThePlacesUnderItsRoot() throws Exception {
        // The data folder is made first; the builder gets only the root, and its output is read
        // from root/data/places.ser.
        File data = this.folder.newFolder("data");
        String printed = run(() -> DataBuilder.main(new String[] {this.folder.getRoot().getPath()}));
        assertTrue(printed, printed.contains("Built  places (41 communes)"));
        // Reads the file back with Java deserialization to prove that the written Places still
        // holds its 32 searchables.
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(data, "places.ser")))) {
            assertEquals(32, ((Places)ois.readObject()).getSearchables().length);
        }
        // With no argument, the builder prints only its usage line; the expected text assumes a \n
        // line separator.
        assertEquals("Usage: DataBuilder rootPath\n", run(() -> DataBuilder.main(new String[0])));
    }

    @Test
    public void dataCheckerCountsEachKindOfCommune() {
        // The expected text lists two communes by code and name, then one line for each actual
        // value from 0 to 6 with three counts on it.
        String printed = run(() -> DataChecker.main(new String[0]));
        assertEquals(" 69098 Haies\n 69123 Lyon\n"
                     + "0 : 2 2 0\n1 : 28 2 0\n2 : 1 0 0\n3 : 1 1 0\n4 : 0 0 0\n5 : 0 0 0\n6 : 0 0 0\n", printed);
    }
}
