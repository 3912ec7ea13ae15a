/*
 * One morph key: a morph name, a boxed frame number and a weight value.
 */
package jaltalix;

public class MorphKeyFrame {
	public String name;
	public Long frame;
	public float value;

	public MorphKeyFrame(String name, long frame, float value) {
		this.name = name;
		this.frame = new Long(frame);
		this.value = value;
	}

}
