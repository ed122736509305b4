/*
 * Checks that a resource search combines a name prefix, a province, a clinic location, a bookable
 * filter and paging. The test first stores seven resources in one write transaction. Each resource
 * passes or fails exactly one criterion. It then runs the same criteria twice through
 * ResourceManagerLocal, changing only the offset and limit, and compares the returned keys as a
 * printed id list.
 */
package com.dordenia.server.manager;

import static com.dordenia.server.database.TestDatabases.create;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.persist.clinic.AddressP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.EntityNameP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ResourceTypeP;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceExtendedDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EntityName;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.TestDatabases;
import com.matisse.MtDatabase;

class ResourceManagerLocalTest {

	/**
	 * Stores one resource in clinic 3 with the given id. Its entity name's organisation name
	 * equals the search name. A null province leaves the resource with no address at all, which is
	 * not the same as an address whose province is the empty string. The otherLoc argument, when
	 * not null, is added to the many-valued other locations.
	 */
	private static void resource(MtDatabase db, ResourceTypeP type, int id, String searchName, String province,
			ClinicLocationP defaultLoc, ClinicLocationP otherLoc, boolean bookable) {
		ResourceP r = create(db, ResourceP.class, 3, id);
		r.setSearchName(searchName);
		r.setType(type);
		r.setBookable(bookable);
		EntityNameP name = create(db, EntityNameP.class, 3, 0);
		name.setOrgName(searchName);
		r.setEntityName(name);
		// Resource 27 takes this branch with null and has no address. The search excludes it,
		// while resource 22 with an empty province is included.
		if (province != null) {
			AddressP address = create(db, AddressP.class, 3, 0);
			address.setProvince(province);
			r.setAddress(address);
		}
		r.setDefaultLocation(defaultLoc);
		if (otherLoc != null)
			r.appendOtherClinicLocations(otherLoc);
	}

	/**
	 * Name "Smi", province ON, location 7, bookable: searchName LIKE 'smi%', an OR over address.province,
	 * an OR over defaultLocation.id and the many-valued otherClinicLocations.id, Order By searchName,
	 * then OFFSET and LIMIT.
	 */
	@Test
	void searchResourcesByNameProvinceLocationPaged() throws Exception {
		DBManager manager = TestDatabases.open();
		manager.executeOtherTransaction(new IDBOtherCommand() {
			public Object execute(DBManager m) {
				MtDatabase db = (MtDatabase) m.getCurrentDB();
				// Two locations and one resource type are shared by all seven resources. Only
				// location 7 is searched for.
				ClinicLocationP loc7 = create(db, ClinicLocationP.class, 3, 7);
				ClinicLocationP loc9 = create(db, ClinicLocationP.class, 3, 9);
				ResourceTypeP type = create(db, ResourceTypeP.class, 3, 4);
				// With criteria "Smi", ON, location 7 and bookable, only 21 and 22 match. 22
				// matches through its other location and empty province. 23 fails the "smi"
				// prefix, 24 has province BC, 25 is only at location 9, 26 is not bookable, and 27
				// has no address.
				resource(db, type, 22, "smithers", "", loc9, loc7, true);
				resource(db, type, 21, "smith clinic", "ON", loc7, null, true);
				resource(db, type, 23, "smyth", "ON", loc7, null, true);
				resource(db, type, 24, "smitty", "BC", loc7, null, true);
				resource(db, type, 25, "smiley", "ON", loc9, null, true);
				resource(db, type, 26, "smithy", "ON", loc7, null, false);
				resource(db, type, 27, "smiths", null, loc7, null, true);
				return null;
			}
		});
		Resource values = new Resource();
		// The capitalised "Smi" still matches the lowercase search names, so the prefix comparison
		// ignores the letter case the user typed.
		values.setEntityName(new EntityName("Smi"));
		values.setAddress(new Address("", "", "", "ON", "", ""));
		values.setBookable(true);
		Resource filters = new Resource();
		filters.setBookable(true);
		// The bookable flag is set both in the values and in the filters, and location 7 is passed
		// as the location to search.
		ResourceCRG.SearchResourcesCR cr = new ResourceCRG.SearchResourcesCR(values, filters, new ClinicLocationDBKey(7));
		cr.setClinicKey(new ClinicDBKey(3));
		ResourceManagerLocal resources = new ResourceManagerLocal(manager);

		// Ordered by search name, "smith clinic" (21) sorts before "smithers" (22) because a space
		// sorts before 'e'. With a limit of 10, both are returned in that order.
		cr.setLimit(10);
		assertEquals("[21, 22]", ids(resources.searchResources(cr)));
		// Offset 1 skips 21 and limit 1 stops after 22. This shows that paging is applied after
		// the ordering.
		cr.setOffset(1);
		cr.setLimit(1);
		assertEquals("[22]", ids(resources.searchResources(cr)));
	}

	/**
	 * Formats the key ids like List.toString, for example "[21, 22]". A separator is added only
	 * once something follows the opening bracket.
	 */
	private static String ids(ResourceExtendedDBKey[] keys) {
		StringBuilder b = new StringBuilder("[");
		for (ResourceExtendedDBKey k : keys)
			b.append(b.length() > 1 ? ", " : "").append(k.getID());
		return b.append(']').toString();
	}
}
