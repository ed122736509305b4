package com.dordenia.server.database;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.concurrent.atomic.AtomicInteger;

import com.dordenia.persist.clinic.BaseP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.server.util.DBEventPublisher;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

/**
 * Opens a fresh clinic database in a temporary folder through a DBManager, as the server does,
 * with every permission granted, and creates bare persistent objects for the tests to fill in.
 */
public final class TestDatabases {
	private static final AtomicInteger sCount = new AtomicInteger();

	private TestDatabases() {
	}

	public static DBManager open() throws IOException {
		System.setProperty("com.matisse.data.dir", Files.createTempDirectory("mtdb").toString());
		Policy.setPolicy(new Policy() {
			@Override
			public boolean implies(ProtectionDomain domain, Permission permission) {
				return true;
			}
		});
		String name = "test" + sCount.incrementAndGet() + "_" + System.nanoTime();
		DBManager manager = new DBManager(name, 2, 0, false, new Logger(name, false, false, 1, false),
				new DBEventPublisher(), null, null, false, 1);
		manager.open();
		return manager;
	}

	/** A new object of the class through its generated create constructor, with clinic id and id set. */
	public static <T extends MtObject> T create(MtDatabase db, Class<T> c, int clinicId, int id) {
		try {
			MtClass cls = (MtClass) c.getMethod("getClass", MtDatabase.class).invoke(null, db);
			Constructor<T> ctor = c.getDeclaredConstructor(MtClass.class);
			ctor.setAccessible(true);
			T object = ctor.newInstance(cls);
			if (object instanceof BaseP)
				((BaseP) object).setClinicId(clinicId);
			if (object instanceof ObjectP)
				((ObjectP) object).setId(id);
			return object;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
