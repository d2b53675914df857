// Stand-in of the game server's API (1.8 line): a mob spawner's state.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {
	private EntityType type;

	public CreatureSpawner(Block block) {
		super(block);
		type = block.getWorld().getSpawnerAt(block.getX(), block.getY(), block.getZ());
	}

	public EntityType getSpawnedType() {
		return type;
	}

	public void setSpawnedType(EntityType type) {
		this.type = type;
	}

	/**
	 * This always writes and returns true. The server's update gives false once the block is no
	 * longer a spawner.
	 */
	@Override
	public boolean update() {
		block.getWorld().setSpawnerAt(block.getX(), block.getY(), block.getZ(), type);
		return true;
	}
}
