/*
 * A single callback passing a boolean confirmation and an int code.
 */
package listener;

public interface ConfirmListener {
 public void DialogConfirmationClickAction(boolean isConfirmed,int What);
}
