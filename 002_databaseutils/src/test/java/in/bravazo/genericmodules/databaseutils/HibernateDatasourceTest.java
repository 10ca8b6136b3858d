/*
 * Builds SessionFactory objects from the test Hibernate configuration, given either as a file path
 * or as a classpath URL. It then runs the entity write operations through one factory and reads
 * each result back. A path to a missing file or to a directory is refused with EORMException.
 */
package in.bravazo.genericmodules.databaseutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in.bravazo.genericmodules.databaseutils.entity.Item;
import in.bravazo.genericmodules.databaseutils.exception.EORMException;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;

class HibernateDatasourceTest {

	private final HibernateDatasource datasource = new HibernateDatasource();

	@Test
	void buildsAndClosesASessionFactoryFromAPathOrAURL() throws Throwable {
		SessionFactory fromPath = datasource.DBConnectInitialized("src/test/resources/hibernate.cfg.xml");
		datasource.DBConnectDestroyed(fromPath);
		assertTrue(fromPath.isClosed());
		SessionFactory fromUrl = datasource.DBConnectInitialized(getClass().getResource("/hibernate.cfg.xml"));
		datasource.DBConnectDestroyed(fromUrl);
		assertTrue(fromUrl.isClosed());
		assertThrows(EORMException.class, () -> datasource.DBConnectInitialized("src/test/resources/none.cfg.xml"));
		assertThrows(EORMException.class, () -> datasource.DBConnectInitialized("src/test/resources"));
	}

	@Test
	void savesUpdatesAndSavesOrUpdatesAnEntity() throws Throwable {
		SessionFactory factory = datasource.DBConnectInitialized(getClass().getResource("/hibernate.cfg.xml"));
		DTOoperations.save(new Item(1L, "saved"), factory);
		assertEquals("saved", read(factory, 1L));
		DTOoperations.updateobject(new Item(1L, "updated"), factory);
		assertEquals("updated", read(factory, 1L));
		// saveorupdateobject inserts id 2, which does not exist yet, and then overwrites id 1.
		DTOoperations.saveorupdateobject(new Item(2L, "new"), factory);
		DTOoperations.saveorupdateobject(new Item(1L, "again"), factory);
		assertEquals("new", read(factory, 2L));
		assertEquals("again", read(factory, 1L));
		datasource.DBConnectDestroyed(factory);
	}

	/**
	 * Each read opens and closes its own session, so it sees only what the write operation made
	 * visible to a new session. A missing id gives a null entity, and so a NullPointerException
	 * here.
	 */
	private static String read(SessionFactory factory, Long id) {
		try (Session session = factory.openSession()) {
			return session.get(Item.class, id).name;
		}
	}
}
