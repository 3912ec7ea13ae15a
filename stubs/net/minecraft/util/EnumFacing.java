// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.util;

public enum EnumFacing {
    DOWN(-1), UP(-1), NORTH(2), SOUTH(0), WEST(1), EAST(3);

    private final int horizontalIndex;

    private EnumFacing(int horizontalIndex) {
        this.horizontalIndex = horizontalIndex;
    }

    /** getHorizontalIndex: S=0, W=1, N=2, E=3 */
    public int func_176736_b() { return horizontalIndex; }
}
