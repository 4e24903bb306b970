/*
 * A single callback method that receives one int action code when invoked.
 */
package listener;

public interface SnakebarListener {
 public void SnakeBarClickAction(int Action);
}
