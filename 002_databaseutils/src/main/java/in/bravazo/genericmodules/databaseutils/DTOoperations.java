/*
 * Runs a single Hibernate write (update, saveOrUpdate or save) on one entity, each inside its own
 * short session and transaction opened from the caller's SessionFactory, which is left open
 * afterwards.
 */
package in.bravazo.genericmodules.databaseutils;

import in.bravazo.genericmodules.commons.exception.CommonsException;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public class DTOoperations {
	@Deprecated
		public static void updateobject(Object objectSaveorUpdate,
				SessionFactory SessionFactoryapp) throws CommonsException {
			Session session = SessionFactoryapp.openSession();
			Transaction tx = null;
			try {
				tx = session.beginTransaction();
				session.update(objectSaveorUpdate);
				tx.commit();
			} catch (javax.persistence.PersistenceException e) {
				// tx is still null if beginTransaction itself failed, so there is nothing to roll
				// back. Only PersistenceException is rolled back and wrapped in CommonsException;
				// any other exception passes through unwrapped, and finally still closes the
				// session.
				if (tx != null) {
					tx.rollback();
				}
				throw new CommonsException(e);
			} finally {
				// Runs on success and failure alike: clear detaches every entity the session holds
				// before close, and each call opens a fresh session, so no entity state carries
				// over between calls.
				session.clear();
				session.close();
			}
		}

		@Deprecated
		public static void saveorupdateobject(Object objectSaveorUpdate,
				SessionFactory SessionFactoryapp) throws CommonsException {
			Session session = SessionFactoryapp.openSession();
			Transaction tx = null;
			try {
				tx = session.beginTransaction();
				session.saveOrUpdate(objectSaveorUpdate);
				tx.commit();
			} catch (javax.persistence.PersistenceException e) {
				if (tx != null) {
					tx.rollback();
				}
				throw new CommonsException(e);
			} finally {
				session.clear();
				session.close();
			}
		}

		@Deprecated
		public static void save(Object objectSaveorUpdate,
				SessionFactory SessionFactoryapp) throws CommonsException {
			Session session = SessionFactoryapp.openSession();
			Transaction tx = null;
			try {
				tx = session.beginTransaction();
				session.save(objectSaveorUpdate);
				tx.commit();
			} catch (javax.persistence.PersistenceException e) {
				if (tx != null) {
					tx.rollback();
				}
				throw new CommonsException(e);
			} finally {
				session.clear();
				session.close();
			}
		}
}
