/*
 * Holds one int; the constructor ignores its adjustType argument.
 */
package app.theme;

public class Value {
  public int value;

    public Value(int value, String adjustType) {
        this.value = value;
    }
}
