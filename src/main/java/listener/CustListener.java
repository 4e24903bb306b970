/*
 * A single callback carrying two ints, an ad id and event code.
 */
package listener;

public interface CustListener {
 public void AdEventListener(int AdId,int EventCode);
}
