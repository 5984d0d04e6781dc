// Stand-in for Bukkit's event of an entity taking damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent {
	public enum DamageCause { FALL }

	private final Entity entity;
	private final DamageCause cause;
	private boolean cancelled;

	/**
	 * No damage amount, unlike Bukkit's constructor, which takes one.
	 */
	public EntityDamageEvent(Entity entity, DamageCause cause) { this.entity = entity; this.cause = cause; }

	public Entity getEntity() { return entity; }

	public DamageCause getCause() { return cause; }

	public boolean isCancelled() { return cancelled; }

	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
