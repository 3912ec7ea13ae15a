/*
 * An unchecked exception whose constructors pass any given message and cause on to
 * RuntimeException.
 */
package jaltalix;

public class DataException extends RuntimeException {
	
	public DataException() {
		
	}
	
	public DataException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public DataException(String message) {
		super(message);
	}
	
	public DataException(Throwable cause) {
		super(cause);
	}
	
}
