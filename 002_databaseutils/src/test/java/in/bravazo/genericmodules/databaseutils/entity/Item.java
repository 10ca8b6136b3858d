package in.bravazo.genericmodules.databaseutils.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

/** The entity a caller would map: test code only. */
@Entity
public class Item {
	@Id
	public Long id;
	public String name;

	public Item() {
	}

	public Item(Long id, String name) {
		this.id = id;
		this.name = name;
	}
}
