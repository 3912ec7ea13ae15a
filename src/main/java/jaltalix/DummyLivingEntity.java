/*
 * A living entity whose overridden getters return null and whose equipment setter ignores its slot
 * and stack; the constructor only passes the world to EntityLivingBase, so it keeps no state of
 * its own.
 */
package jaltalix;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHandSide;
import net.minecraft.world.World;

public class DummyLivingEntity extends EntityLivingBase
{

	@Override
    public Iterable<ItemStack> func_184193_aE() {
    	return null;
    }
    
    public ItemStack func_184582_a(EntityEquipmentSlot slotIn)
    {
    	return null;
    }
    
    public void func_184201_a(EntityEquipmentSlot slotIn, ItemStack stack)
    {
    }

	public DummyLivingEntity(World worldIn) {
		super(worldIn);
	}

	@Override
	public EnumHandSide func_184591_cq() {
		return null;
	}

}
