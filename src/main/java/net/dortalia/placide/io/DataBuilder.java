/*
 * Reads tab-separated classpath resources into an administrative hierarchy of regions,
 * departements, arrondissements, cantons and communes, adds postal codes and commune history, and
 * serializes the resulting Places object to a file. build runs a fixed sequence: each level is
 * built and stored in its field before the next level is parsed, because children find their
 * parent by linear scans (the find methods) over those field arrays. Main places are attached in a
 * second pass over the same files, once every commune exists for findCommune. Most readers skip
 * the header line, print IOExceptions and carry on, and use the platform default charset.
 */
package net.dortalia.placide.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import net.dortalia.placide.places.Arrondissement;
import net.dortalia.placide.places.Canton;
import net.dortalia.placide.places.Commune;
import net.dortalia.placide.places.Departement;
import net.dortalia.placide.places.HistoricalCommune;
import net.dortalia.placide.places.Places;
import net.dortalia.placide.places.Region;
import net.dortalia.placide.tools.Sorter;

public final class DataBuilder {

	/**
	 * Loader that opens every input file as a classpath resource, so the text files are looked up
	 * on the classpath and not on the file system.
	 */
	private static final ClassLoader cl = DataBuilder.class.getClassLoader();
	
	/**
	 * Each array below is filled once during build and then read by the find methods, so a lookup
	 * is only valid after its array has been assigned.
	 */
	private Region[] regions = null;
	private Departement[] departements = null;
	private Arrondissement[] arrondissements = null;
	private Canton[] cantons = null;
	private Commune[] communes = null;
	private HistoricalCommune[] histories = null;
	private Places places = null;
	/**
	 * The order matters: regions before departements before arrondissements before cantons, since
	 * each builder resolves parents through the previous field, and communes before every update
	 * call and before the history, since those resolve codes through findCommune.
	 */
	private void build(String root) {
		
		Commune[] searchables = null;
		
		places = new Places();
		
		
		System.out.println("Building regions...");
		regions = buildRegions("resources/region.txt");
		places.setRegions(regions);
		System.out.println("Regions built");
		
		System.out.println("Building departements...");
		// buildDepartements returns a local array; assigning it to the field here is what makes
		// findDepartement work for the arrondissement and commune builders that follow.
		departements = buildDepartements("resources/depts.txt");
		places.setDepartements(departements);
		System.out.println("Departements built");
		
		System.out.println("Building arrondissements...");
		arrondissements = buildArrondissements("resources/arrond.txt");
		places.setArrondissements(arrondissements);
		System.out.println("Arrondissements built");
		
		System.out.println("Building cantons...");
		cantons = buildCantons("resources/canton.txt");
		places.setCantons(cantons);
		System.out.println("Cantons built");
		
		System.out.println("Building communes...");
		// buildCommunes assigns the communes field itself before returning, because its pole and
		// postal-code passes already need findCommune; the reassignment here stores the same
		// array.
		communes = buildCommunes("resources/france.txt", "resources/zip.txt");
		Sorter.sortByName(communes);
		System.out.println("Communes built");
		
		
		System.out.println("Updating regions...");
		updateRegions("resources/region.txt");
		System.out.println("Regions updated");
		
		System.out.println("Updating regions...");
		updateDepartements("resources/depts.txt");
		System.out.println("Regions updated");
		
		System.out.println("Updating arrondissements...");
		updateArrondissements("resources/arrond.txt");
		System.out.println("Arrondissements updated");
		
		System.out.println("Updating cantons...");
		updateCantons("resources/canton.txt");
		System.out.println("Cantons updated");
		
		System.out.println("Building communes history...");
		histories = buildHistoricalCommune("resources/historiq.txt");
		System.out.println("Communes history built");
		
		System.out.println("Retrieving searchable communes...");
		// Needs histories to be set already, since retrieveSearchables compares each history with
		// its current commune.
		searchables = retrieveSearchables();
		Sorter.sortByName(searchables);
		places.setSearchables(searchables);
		System.out.println("Searchable communes retrieved");
		
		places.setCommunes(communes);
		places.setHistories(histories);
		
		System.out.println("Serializing places...");
		// The file is written under root/data; FileOutputStream does not create missing
		// directories, so that folder must already exist.
		serialize(places, root + "data/places.ser");
		System.out.println("Places serialized...");
	}
	
	/**
	 * Fields are taken in order as code, skipped, name type, skipped, name. StringTokenizer drops
	 * empty tokens, so an empty column shifts every later value one place left.
	 */
	private Region[] buildRegions(String resourceName) {
		
		String line = null;
		StringTokenizer st = null;
		
		String code = null;
		short nameType = 0;
		String name = null;
		
		Region region = null;
		Vector rVector = null;
		
		BufferedReader br = null;
		InputStreamReader isr = null;
	
		rVector = new Vector();
		
		isr = new InputStreamReader(cl.getResourceAsStream(resourceName));
		br = new BufferedReader(isr);
		try {
			// The first read discards the header line; the second reads the first data row.
			line = br.readLine();
			line = br.readLine();
			while (line != null) {
				
				st = new StringTokenizer(line, "\t");
				code = st.nextToken();
				st.nextToken();
				nameType = Short.parseShort(st.nextToken());
				st.nextToken();
				name = st.nextToken();
	
				region = new Region();
				region.setCode(code);
				region.setNameType(nameType);
				region.setName(name);
				
				rVector.addElement(region);
				
				line = br.readLine();
				
			}
			region.setName(name);
			// With the one-element seed array an empty file yields an array holding a single null,
			// not an empty array. Because the field is only assigned here, an IOException leaves
			// it as it was and the method returns that value.
			regions = (Region[]) rVector.toArray(new Region[1]);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return regions;
	
	}
	
	/*
  REG	Code région (COG)
  CHEFLIEU	Code cdc
  TNCC	Type de nom en clair
  NCCENR	Nom de la région (en clair)
  LIBELLE
	 */
	private void updateRegions(String resourceName) {
		
		String line = null;
		StringTokenizer st = null;
		
		String code = null;
		String mainCode = null;
		Region region = null;
		Commune commune = null;
		
		BufferedReader br = null;
		InputStreamReader isr = null;
	

		
		isr = new InputStreamReader(cl.getResourceAsStream(resourceName));
		br = new BufferedReader(isr);
		try {
			line = br.readLine();
			line = br.readLine();
			while (line != null) {
				
				st = new StringTokenizer(line, "\t");
				code = st.nextToken();
				mainCode = st.nextToken();

				// findRegion returns null for an unknown code, and the call on the next line would
				// then throw NullPointerException, so every row must match a built region.
				region = findRegion(code);
				commune = findCommune(mainCode);
				region.setMainPlace(commune);
				
				line = br.readLine();
				
				
			}
			return;
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	
	}

	/**
	 * Columns are region code, departement code, skipped, name type, skipped, name. The parent
	 * region is resolved at once, so buildRegions must already have filled the regions field.
	 */
	private Departement[] buildDepartements(String resourceName) {
		
		String line = null;
		StringTokenizer st = null;
		
		String code = null;
		short nameType = 0;
		String regionCode = null;
		String name = null;
		Departement[] departements = null;
		Departement departement = null;
		Vector dVector = null;
		
		BufferedReader br = null;
		InputStreamReader isr = null;
	
		dVector = new Vector();
		
		isr = new InputStreamReader(cl.getResourceAsStream(resourceName));
		br = new BufferedReader(isr);
		try {
			line = br.readLine();
			line = br.readLine();
			
			while (line != null) {
				
				st = new StringTokenizer(line, "\t");
				regionCode = st.nextToken();
				code = st.nextToken();
				st.nextToken();
				nameType = Short.parseShort(st.nextToken());
				st.nextToken();
				name = st.nextToken();
			
				departement = new Departement();
				departement.setCode(code);
				departement.setNameType(nameType);
				departement.setName(name);
				departement.setParent(findRegion(regionCode));
				
				dVector.addElement(departement);

				line = br.readLine();	
			}
			
			// As with regions, an empty file gives a one-element array containing null.
			departements = (Departement[]) dVector.toArray(new Departement[1]);
			return departements;
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return departements;
	}
	
	/**
	 * Reads the same departement file again; the first column (region) is ignored, and the second
	 * and third give the departement code and its main commune code.
	 */
	private void updateDepartements(String resourceName) {
		
		String line = null;
		StringTokenizer st = null;
		
		String code = null;
		String mainCode = null;
		Departement departement = null;
		Commune commune = null;
		
		BufferedReader br = null;
		InputStreamReader isr = null;
	

		
		isr = new InputStreamReader(cl.getResourceAsStream(resourceName));
		br = new BufferedReader(isr);
		try {
			line = br.readLine();
			line = br.readLine();
			
			while (line != null) {
				
				st = new StringTokenizer(line, "\t");
				st.nextToken();
				code = st.nextToken();
				mainCode = st.nextToken();

				departement = findDepartement(code);
				commune = findCommune(mainCode);
				departement.setMainPlace(commune);
				
				line = br.readLine();
				
				
			}
			return;
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	
	}
	
	/**
	 * Parsed by hand rather than with StringTokenizer so that empty columns keep their position.
	 * The idiom: indexOf("\t", 1) searches from index 1, skipping the tab the remaining text
	 * starts with, so substring(that index) moves to the tab before the next column and
	 * substring(1, that index) reads the current column. For "\t75\t1" this gives substring(1, 3)
	 * = "75". Each column read must be followed by a tab, or indexOf returns -1 and substring
	 * throws.
	 */
	private Arrondissement[] buildArrondissements(String resourceName) {
		
		String line = null;
		
		String code = null;
		short nameType = 0;
		String departementCode = null;
		String article = null;
		String name = null;
		Arrondissement[] arrondissements = null;
		Arrondissement arrondissement = null;
		Vector aVector = null;
		
		BufferedReader br = null;
		InputStreamReader isr = null;
	
		aVector = new Vector();
		
		isr = new InputStreamReader(cl.getResourceAsStream(resourceName));
		br = new BufferedReader(isr);
		try {
			line = br.readLine();
			line = br.readLine();
			
			while (line != null) {
				
				
				// The first column of the raw line has no leading tab, so this drops it; an empty
				// first column would make the search skip the second column too.
				line = line.substring(line.indexOf("\t", 1));
				departementCode = line.substring(1, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				code = line.substring(1, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				// Fourth column is read and discarded; the fifth holds the name type.
				line.substring(1, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				nameType = Short.parseShort(line.substring(1, line.indexOf("\t", 1)));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				// Eighth column; the ninth and everything after it becomes the name.
				article = line.substring(1, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				name = line.substring(1);
				
				arrondissement = new Arrondissement();
				arrondissement.setCode(code);
				arrondissement.setNameType(nameType);
				arrondissement.setName(name);
				// An arrondissement code is only unique within its departement, so its parent is
				// fixed here and findArrondissement later matches on both codes.
				arrondissement.setParent(findDepartement(departementCode));

				aVector.addElement(arrondissement);
				
				line = br.readLine();
				
			}
			
			arrondissements = (Arrondissement[]) aVector.toArray(new Arrondissement[1]);
			return arrondissements;

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return arrondissements;
		
	}
	
	/**
	 * Columns two to four give the departement code, the arrondissement code and its main commune
	 * code; an unmatched pair makes the setMainPlace call throw NullPointerException.
	 */
	private void updateArrondissements(String resourceName) {
		
		String line = null;
		
		String departementCode = null;
		String code = null;
		String mainCode = null;
		Arrondissement arrondissement = null;
		Commune commune = null;
		
		BufferedReader br = null;
		InputStreamReader isr = null;
	

		
		isr = new InputStreamReader(cl.getResourceAsStream(resourceName));
		br = new BufferedReader(isr);
		try {
			line = br.readLine();
			line = br.readLine();
			
			while (line != null) {
				
				line = line.substring(line.indexOf("\t", 1));
				departementCode = line.substring(1, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				code = line.substring(1, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				mainCode = line.substring(1, line.indexOf("\t", 1));

				arrondissement = findArrondissement(departementCode, code);
				commune = findCommune(mainCode);
				arrondissement.setMainPlace(commune);
				
				line = br.readLine();
				
				
			}
			return;
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	
	}

	/**
	 * Columns used: 2 departement, 3 arrondissement, 4 canton code, 5 canton type, 7 name type, 10
	 * article, 11 onward the name; column 6 is read and discarded.
	 */
	private Canton[] buildCantons(String resourceName) {
		
		String line = null;
		
		String article = null;
		String str = null;
		short type = 0;
		String code = null;
		short nameType = 0;
		String name = null;
		Canton[] cantons = null;
		Canton canton = null;
		Vector cVector = null;
		
		BufferedReader br = null;
		InputStreamReader isr = null;
	
		String departementCode = null;
		String arrondissementCode = null;
		
		cVector = new Vector();
		
		isr = new InputStreamReader(cl.getResourceAsStream(resourceName));
		br = new BufferedReader(isr);
		try {
			line = br.readLine();
			line = br.readLine();
			
			while (line != null) {
				
				line = line.substring(line.indexOf("\t", 1));
				departementCode = line.substring(1, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				arrondissementCode = line.substring(1, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				code = line.substring(1, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				type = Short.parseShort(line.substring(1, line.indexOf("\t", 1)));
				line = line.substring(line.indexOf("\t", 1));
				line.substring(1, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				str = line.substring(1, line.indexOf("\t", 1));
				// Reset on each row so that an empty name-type column yields 0 instead of keeping
				// the previous row's value.
				nameType = 0;
				if (str != null && !"".equals(str)) {
					nameType = Short.parseShort(str);
				}
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				article = line.substring(1, line.indexOf("\t", 1));
				if (article != null && !"".equals(article)) {
					// Drops the first and last characters of a non-empty article, for example
					// "(x)" becomes "x"; an empty column becomes null.
					article = article.substring(1, article.length() - 1);
				} else {
					article = null;
				}
				line = line.substring(line.indexOf("\t", 1));
				name = line.substring(1);
				
				
				canton = new Canton();
				canton.setCode(code);
				canton.setCantonType(type);
				canton.setNameType(nameType);
				canton.setName(name);
				// The parent arrondissement is resolved from the departement and arrondissement
				// codes, so findCanton can later reach the departement through two getParent
				// calls.
				canton.setParent(findArrondissement(departementCode, arrondissementCode));

				cVector.addElement(canton);
				
				line = br.readLine();	
			}
			
			cantons = (Canton[]) cVector.toArray(new Canton[1]);
			return cantons;

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return cantons;
		
	}
	
	/**
	 * Canton rows are matched by departement code and canton code (columns 2 and 4), skipping the
	 * arrondissement column; the sixth column is the main commune code.
	 */
	private void updateCantons(String resourceName) {
		
		String line = null;
		
		String code = null;
		String mainCode = null;
		Canton canton = null;
		Commune commune = null;
		
		BufferedReader br = null;
		InputStreamReader isr = null;
	

		String departementCode = null;

		isr = new InputStreamReader(cl.getResourceAsStream(resourceName));
		br = new BufferedReader(isr);
		try {
			line = br.readLine();
			line = br.readLine();
			
			while (line != null) {

				line = line.substring(line.indexOf("\t", 1));
				departementCode = line.substring(1, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				code = line.substring(1, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				mainCode = line.substring(1, line.indexOf("\t", 1));

				canton = findCanton(departementCode, code);
				commune = findCommune(mainCode);
				canton.setMainPlace(commune);
				
				line = br.readLine();
				
				
			}
			return;
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

	}

	/**
	 * Column 1 is the status value stored with setActual, column 6 the departement, 7 the commune
	 * number, 9 the canton, 10 a flag, 11 the pole code, 12 the name type, 15 the article and 16
	 * the name. Unlike the other files, the name must be followed by a tab.
	 */
	private Commune[] buildCommunes(String inseeResourceName, String zipResourceName) {
		
		String line = null;
		
		String str = null;
		short actual = 0;
		String departementCode = null;
		String code = null;
		String arrondissementCode = null;
		String cantonCode = null;
		boolean modified = false;
		String poleCode = null;
		short nameType = 0;
		String article = null;
		String name = null;
		Commune commune = null;
		Vector cVector = null;
		
		BufferedReader br = null;
		InputStreamReader isr = null;
	
		Hashtable poles = null;
		Enumeration poleCodes = null;
		
		cVector = new Vector();
		poles = new Hashtable();
		
		isr = new InputStreamReader(cl.getResourceAsStream(inseeResourceName));
		br = new BufferedReader(isr);
		try {
			line = br.readLine();
			line = br.readLine();
			
			while (line != null) {
				
				// Parsed from index 0 because the first column has no leading tab. findCommune
				// later uses this value as an index into a seven-slot array, so it must lie
				// between 0 and 6.
				actual = Short.parseShort(line.substring(0, line.indexOf("\t", 1)));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				str = line.substring(1, line.indexOf("\t", 1));
				departementCode = line.substring(1, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				// The commune code concatenates the departement and commune columns, for example
				// "01" and "001" give "01001"; this is the key findCommune and the postal and
				// history files rely on.
				code = departementCode + line.substring(1, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				arrondissementCode = line.substring(1, line.indexOf("\t", 1));
				if (arrondissementCode != null && !"".equals(arrondissementCode)) {
					arrondissementCode = null;
				}
				line = line.substring(line.indexOf("\t", 1));
				cantonCode = line.substring(1, line.indexOf("\t", 1));
				// An empty canton column becomes null so the parent falls back to the departement
				// below.
				if (cantonCode != null && "".equals(cantonCode)) {
					cantonCode = null;
				}
				line = line.substring(line.indexOf("\t", 1));
				if (!"0".equals(line.substring(1, line.indexOf("\t", 1)))) {
					modified = true;
				} else {
					modified = false;
				}
				line = line.substring(line.indexOf("\t", 1));
				str = line.substring(1, line.indexOf("\t", 1));
				if (str != null && !"".equals(str)) {
					poleCode = str;
				} else {
					poleCode = null;
				}
				line = line.substring(line.indexOf("\t", 1));
				nameType = Short.parseShort(line.substring(1, line.indexOf("\t", 1)));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				article = line.substring(1, line.indexOf("\t", 1));
				if (article != null && !"".equals(article)) {
					article = article.substring(1, article.length() - 1);
				} else {
					article = null;
				}
				line = line.substring(line.indexOf("\t", 1));
				name = line.substring(1, line.indexOf("\t", 1));
				
				commune = new Commune();
				commune.setActual(actual);
				commune.setCode(code);
				commune.setNameType(nameType);
				commune.setName(name);
				// Parent resolution tries the canton first, then the departement; findCanton
				// returns null when no canton matches, which also triggers the fallback.
				if (cantonCode != null) {
					commune.setParent(findCanton(departementCode, cantonCode));
				}
				if (commune.getParent() == null) {
					commune.setParent(findDepartement(departementCode));
				}
				if (commune.getParent() == null) {
					System.out.println("No parent for commune " + commune.getCode());
				}
				if (poleCode != null) {
					// Poles are only recorded here, keyed by commune, because a pole commune may
					// appear later in the file and cannot be resolved until every row is read.
					poles.put(commune, poleCode);
				}
				
				cVector.addElement(commune);
				
				line = br.readLine();	
			}
			
			// Stored in the field, not just returned, because the pole lookups and setPostalCodes
			// below both search this field through findCommune.
			communes = (Commune[]) cVector.toArray(new Commune[1]);
			
			poleCodes = poles.keys();
			
			while (poleCodes.hasMoreElements()) {
				commune = (Commune) poleCodes.nextElement();
				poleCode = (String) poles.get(commune);
				// findCommune returns null for an unknown pole code, in which case the pole is set
				// to null.
				commune.setPole(findCommune(poleCode));
			}
			
			setPostalCodes(zipResourceName);

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		
		return communes;
		
	}

	
	/**
	 * Rows are semicolon-separated: the second column is the postal code and everything after the
	 * third semicolon is the INSEE code. For "a;b;c;d" the steps leave ";b;c;d", read "b", then
	 * ";c;d", then ";d", giving "d".
	 */
	private void setPostalCodes(String zipResourceName) {
		
		BufferedReader br = null;
		InputStreamReader isr = null;
	
		String inseeCode = null;
		String prevCode = null;
		String postalCode = null;
		Commune commune = null;
		
		String line = null;
		
		
		isr = new InputStreamReader(cl.getResourceAsStream(zipResourceName));
		br = new BufferedReader(isr);
		try {
			line = br.readLine();
			line = br.readLine();
			
			while (line != null) {
				

				line = line.substring(line.indexOf(";"));
				postalCode = line.substring(1, line.indexOf(";", 1));
				line = line.substring(line.indexOf(";", 1));
				line = line.substring(line.indexOf(";", 1));
				inseeCode = line.substring(1);
				
				// Restores a dropped leading zero, so "1001" becomes "01001" and matches the
				// five-character codes built from the commune file.
				if (inseeCode.length() == 4) {
					inseeCode = "0" + inseeCode;
				}
				
				if (!inseeCode.startsWith("20")) {
					
					commune = findCommune(inseeCode);
					if (commune != null) {
						// Outside Corsica only communes whose actual value is 1, 2, 5 or 6 receive
						// a postal code; findCommune has already chosen the lowest non-zero actual
						// value.
						if (commune.getActual() == 1 || commune.getActual() == 2 || commune.getActual() == 5 || commune.getActual() == 6) {
							commune.setPostalCode(postalCode);
						}
					} else if (postalCode.equals("69100")) {
						// Only misses for postal code 69100 are reported; other unmatched codes
						// are passed over without output.
						System.out.println("No commune found with code " + inseeCode + " for postal code " + postalCode);
					}
				} else {
					// Corsican codes: try 2A first, then 2B
					inseeCode = "2A" + inseeCode.substring(2);
					commune = findCommune(inseeCode);
					if (commune != null) {
						commune.setPostalCode(postalCode);
					} else {
						inseeCode = "2B" + inseeCode.substring(2);
						commune = findCommune(inseeCode);
						if (commune != null) {
							if (commune.getActual() == 1 || commune.getActual() == 2) {
								commune.setPostalCode(postalCode);
							}
						}
					}
				}
				
				// Requests garbage collection each time the two-character departement prefix
				// changes; prevCode starts null, so the first row always triggers it, and prefixes
				// rewritten to 2A or 2B never do.
				if (!inseeCode.substring(0, 2).equals(prevCode) && !inseeCode.substring(0, 2).equals("2A") && !inseeCode.substring(0, 2).equals("2B")) {
					prevCode = inseeCode.substring(0, 2);
					System.gc();
				}
				
				line = br.readLine();
			}
			return;
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	
	}

	/**
	 * Columns used: 1 departement, 4 commune number, 5 legal type letter plus date, 6 to 8 dates,
	 * 9 modification, 10 and 11 chef-lieu codes, 14 merged code, 17 to 19 old codes, 20 and 21 new
	 * name type and name, 22 name type, 23 onward the name.
	 */
	private HistoricalCommune[] buildHistoricalCommune(String historyResourceName) {
		
		HistoricalCommune history = null;
		String line = null;
		Vector hVector = null;
		SimpleDateFormat sdf = null;
		
		BufferedReader br = null;
		InputStreamReader isr = null;

		String str = null;
		String departementCode = null;
		String code = null;

		HistoricalCommune[] histories = null;
		
		hVector = new Vector();

		isr = new InputStreamReader(cl.getResourceAsStream(historyResourceName));
		br = new BufferedReader(isr);
		// Dates use day-month-year with dashes; parse with a ParsePosition returns null instead of
		// throwing when the text does not match.
		sdf = new SimpleDateFormat("dd-MM-yyyy");
		
		try {
			line = br.readLine();
			line = br.readLine();
			
			while (line != null) {
				
				history = new HistoricalCommune();
				
				departementCode = line.substring(0, line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				// Same code scheme as communes: departement plus the fourth column, so each
				// history can be matched to a commune.
				code = departementCode + line.substring(1, line.indexOf("\t", 1));
				history.setCode(code);
				
				line = line.substring(line.indexOf("\t", 1));
				str = line.substring(1, line.indexOf("\t", 1));
				if (str != null && !"".equals(str)) {
					
					// Only the first character selects the legal type code from 0 to 6; an
					// unrecognised letter is printed and leaves the legal type at whatever
					// HistoricalCommune holds by default.
					str = str.substring(0, 1);
					
					if ("D".equals(str)) {
						history.setLegalType((short) 0);
					} else if ("O".equals(str)) {
						history.setLegalType((short) 1);
					} else if ("L".equals(str)) {
						history.setLegalType((short) 2);
					} else if ("A".equals(str)) {
						history.setLegalType((short) 3);
					} else if ("C".equals(str)) {
						history.setLegalType((short) 4);
					} else if ("R".equals(str)) {
						history.setLegalType((short) 5);
					} else if ("I".equals(str)) {
						history.setLegalType((short) 6);
					} else {
						System.out.println("Unknown legal type: " + str);
					}

					// The date is read from index 2, skipping the leading tab and the one-letter
					// type, so the column must be the letter immediately followed by the date.
					str = line.substring(2, line.indexOf("\t", 1));
					if (str != null && !"".equals(str)) {
						history.setLegalDate(sdf.parse(str, new ParsePosition(0)));
					}
				}
				
				line = line.substring(line.indexOf("\t", 1));
				str = line.substring(1, line.indexOf("\t", 1));
				if (str != null && !"".equals(str)) {
					history.setJoDate(sdf.parse(str, new ParsePosition(0)));
				}

				line = line.substring(line.indexOf("\t", 1));
				str = line.substring(1, line.indexOf("\t", 1));
				if (str != null && !"".equals(str)) {
					history.setEffectiveDate(sdf.parse(str, new ParsePosition(0)));
				}

				line = line.substring(line.indexOf("\t", 1));
				str = line.substring(1, line.indexOf("\t", 1));
				if (str != null && !"".equals(str)) {
					history.setMostRecentDate(sdf.parse(str, new ParsePosition(0)));
				}

				line = line.substring(line.indexOf("\t", 1));
				// The modification column must hold a number; an empty or non-numeric value throws
				// NumberFormatException, which is not caught here.
				history.setModification(Short.parseShort(line.substring(1, line.indexOf("\t", 1))));

				line = line.substring(line.indexOf("\t", 1));
				str = line.substring(1, line.indexOf("\t", 1));
				if (str != null && !"".equals(str)) {
					history.setChefLieuCode(str);
				}
				

				line = line.substring(line.indexOf("\t", 1));
				str = line.substring(1, line.indexOf("\t", 1));
				if (str != null && !"".equals(str)) {
					history.setOldChefLieuCode(str);
				}
				
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				str = line.substring(1, line.indexOf("\t", 1));
				if (str != null && !"".equals(str)) {
					history.setFusionnedCode(str);
				}

				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				line = line.substring(line.indexOf("\t", 1));
				str = line.substring(1, line.indexOf("\t", 1));
				if (str != null && !"".equals(str)) {
					history.setOldCode(str);
				}

				line = line.substring(line.indexOf("\t", 1));
				str = line.substring(1, line.indexOf("\t", 1));
				if (str != null && !"".equals(str)) {
					history.setOldArrondissementCode(str);
				}

				line = line.substring(line.indexOf("\t", 1));
				str = line.substring(1, line.indexOf("\t", 1));
				if (str != null && !"".equals(str)) {
					history.setOldCantonCode(str);
				}
				
				line = line.substring(line.indexOf("\t", 1));
				str = line.substring(1, line.indexOf("\t", 1));
				if (str != null && !"".equals(str)) {
					history.setNewNameType(Short.parseShort(str));
				}
				
				line = line.substring(line.indexOf("\t", 1));
				history.setNewName(line.substring(1, line.indexOf("\t", 1)));

				line = line.substring(line.indexOf("\t", 1));
				
				str = line.substring(1, line.indexOf("\t", 1));
				if (str != null && !"".equals(str)) {
					history.setNameType(Short.parseShort(str));
				}

				line = line.substring(line.indexOf("\t", 1));
				// Everything after the last tab is the name, so this column needs no trailing tab.
				line = line.substring(1);
				if (line != null && !"".equals(line)) {
					history.setName(line);
				}

				hVector.addElement(history);
				
				line = br.readLine();	
			}
			
			histories = (HistoricalCommune[]) hVector.toArray(new HistoricalCommune[1]);
			
			for (int i = 0; i < histories.length; i++) {
				// Each history takes the parent of the current commune with the same code; if
				// findCommune finds none (no commune with an actual value from 1 to 6), getParent
				// throws NullPointerException.
				histories[i].setParent(findCommune(histories[i].getCode()).getParent());
			}


		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return histories;
		
	}

	/**
	 * Linear scan that stops at the first code match; returns null when none matches. The regions
	 * field must already be set.
	 */
	private Region findRegion(String code) {
		Region region = null;
		for (int i = 0; i < regions.length && region == null; i++) {
			if (regions[i].getCode().equals(code)) {
				region = regions[i];
			}
		}
		return region;
	}
	
	/**
	 * First departement whose code equals the argument, or null; called while building
	 * arrondissements and communes, so departements must be assigned first.
	 */
	public Departement findDepartement(String code) {
		Departement departement = null;
		for (int i = 0; i < departements.length && departement == null; i++) {
			if (departements[i].getCode().equals(code)) {
				departement = departements[i];
			}
		}
		return departement;
	}
	
	/**
	 * Matches on departement code and arrondissement code together; every arrondissement must have
	 * a non-null parent or the comparison throws NullPointerException.
	 */
	public Arrondissement findArrondissement(String departementCode, String code) {
		Arrondissement arrondissement = null;
		for (int i = 0; i < arrondissements.length && arrondissement == null; i++) {
			if (arrondissements[i].getParent().getCode().equals(departementCode)
					&& arrondissements[i].getCode().equals(code)) {
				arrondissement = arrondissements[i];
			}
		}
		return arrondissement;
	}
	
	/**
	 * Reaches the departement through the canton's arrondissement, so each canton needs both an
	 * arrondissement and a departement above it; a canton whose arrondissement lookup failed would
	 * throw NullPointerException here.
	 */
	public Canton findCanton(String departementCode, String code) {
		Canton canton = null;
		for (int i = 0; i < cantons.length && canton == null; i++) {
			if (cantons[i].getParent().getParent().getCode().equals(departementCode) 
					&& cantons[i].getCode().equals(code)) {
				canton = cantons[i];
			}
		}
		return canton;
	}
	
	/*
	 * Several communes may share a code; the one with the lowest
	 * non-zero "actual" value wins.
	 */
	public Commune findCommune(String code) {
		Commune commune = null;
		Commune[] coms = null;
		
		// One slot per actual value 0 to 6, filled during the scan; when two communes share both
		// code and actual value, the later one in the array replaces the earlier. Slot 0 is never
		// returned, so a code found only with actual 0 gives null.
		coms = new Commune[7];
		for (int i = 0; i < communes.length; i++) {
			if (communes[i].getCode().equals(code)) {
				coms[communes[i].getActual()] = communes[i];
			}
		}
		for (int i = 1; i < 7 && commune == null; i++) {
			if (coms[i] != null) {
				commune = coms[i];
			}
		}
		return commune;
	}
	
	/**
	 * Collects communes with an actual value below 4, then adds histories whose modification value
	 * is below 20 and whose long name differs from the current commune's. Storing histories in a
	 * Commune array requires HistoricalCommune to be assignable to Commune, otherwise toArray
	 * throws ArrayStoreException.
	 */
	private Commune[] retrieveSearchables() {
		
		Vector searchables = null;
		Commune commune = null;
		
		searchables = new Vector();
		
		for (int i = 0; i < communes.length; i++) {
			if (communes[i].getActual() < 4) {
				searchables.addElement(communes[i]);
			}
		}
		for (int i = 0; i < histories.length; i++) {
			// The result is used without a null check, so every history code must match a commune
			// with an actual value from 1 to 6.
			commune = findCommune(histories[i].getCode());
			if (histories[i].getModification() < 20 && !histories[i].getLongName().equals(commune.getLongName())) {
				searchables.addElement(histories[i]);
			}
		}
		return (Commune[]) searchables.toArray(new Commune[1]);
	}
	
	/**
	 * Writes the whole object graph reachable from the argument; any IOException, including one
	 * for a non-serializable object, is rethrown as IllegalStateException naming the target file,
	 * which stops build.
	 */
	private void serialize(Object object, String serFile) {
		
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		
		try {
			fos = new FileOutputStream(serFile);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.close();
		} catch (IOException ioe) {
			throw new IllegalStateException("Places not serialized in " + serFile, ioe);
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
	
	public static void main(String[] args) {	
		
		DataBuilder db = null;
		String root = null;
		long b, e;
		int m, s;
		
		// Expects exactly one argument, the output root directory; otherwise only the usage line
		// is printed.
		if (args.length != 1) {
			System.out.println("Usage: DataBuilder rootPath");
		} else {
			root = args[0];
			// Ensures a trailing separator so that build can append "data/places.ser" directly.
			if (!root.endsWith(File.separator)) {
				root = root + File.separator;
			}
			System.out.println("Data building in progress... BE PATIENT (about 10 minutes on a PIV 2.0 GHz) !!!");
			b = System.currentTimeMillis();
			db = new DataBuilder();
			db.build(root);
			e = System.currentTimeMillis();
			// Elapsed time is split into whole minutes and leftover seconds; for 615000 ms that is
			// 615 s, giving 10 minutes and 15 seconds.
			m = (int) (((e - b) / 1000.f) / 60.0);
			s = (int) (((e - b) / 1000.f) % 60);
			System.out.println("Built  places (" + db.communes.length + " communes) in " + m + " minutes " + s + " secondes");
		}
	}
	
}
