/*
 * Maps a group number from 0 to 15 to a fixed color with components on a 0 to 255 scale. It builds
 * a new Vector3 on each call, so callers may change the result.
 */
package jaltalix;

public class ColorPalette {
    public static Vector3 getPaletteColor(int group) {
        switch(group)
        {
            case 0:
                return new Vector3(255f,212f,127f);
            case 1:
                return new Vector3(212f,255f,127f);
            case 2:
                return new Vector3(127f,255f,127f);
            case 3:
                return new Vector3(127f,255f,212f);
            case 4:
                return new Vector3(127f,212f,255f);
            case 5:
                return new Vector3(127f,127f,255f);
            case 6:
                return new Vector3(212f,127f,255f);
            case 7:
                return new Vector3(255f,84f,0f);
            case 8:
                return new Vector3(255f,255f,0f);
            case 9:
                return new Vector3(0f,255f,85f);
            case 10:
                return new Vector3(0f,255f,255f);
            case 11:
                return new Vector3(0f,85f,255f);
            case 12:
                return new Vector3(84f,0f,255f);
            case 13:
                return new Vector3(255f,0f,255f);
            case 14:
                return new Vector3(255f,0f,84f);
            case 15:
                return new Vector3(127f,127f,0f);
        }
        // Reached for any group outside 0 to 15, negative values included, since the switch has no
        // default; the caller gets all-zero components instead of an exception.
        return new Vector3(0f,0f,0f);

    }
}
