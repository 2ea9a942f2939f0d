// Stand-in for the engine's clip cursor: a time held both in milliseconds and in beats (count + fraction).
package zenmedor.lx.clip;

import java.util.Comparator;

public class Cursor {

  public interface Operator extends Comparator<Cursor> {
    Operator ABSOLUTE = (a, b) -> Double.compare(a.millis, b.millis);
    Operator TEMPO = (a, b) -> Double.compare(a.getBeats(), b.getBeats());

    default Cursor min(Cursor a, Cursor b) { return (compare(a, b) <= 0) ? a : b; }

    default Cursor max(Cursor a, Cursor b) { return (compare(a, b) >= 0) ? a : b; }

    default boolean isBefore(Cursor a, Cursor b) { return compare(a, b) < 0; }

    default boolean isAfter(Cursor a, Cursor b) { return compare(a, b) > 0; }

    default boolean inRange(Cursor c, Cursor start, Cursor end) { return !isBefore(c, start) && !isAfter(c, end); }
  }

  public enum TimeBase {
    ABSOLUTE, TEMPO;

    public Operator operator() { return (this == ABSOLUTE) ? Operator.ABSOLUTE : Operator.TEMPO; }
  }

  private double millis;
  private int beatCount;
  private double beatBasis;

  public Cursor() { this(0, 0, 0); }

  // Whole beats of the basis are carried into the count, so the basis stays in [0, 1)
  public Cursor(double millis, int beatCount, double beatBasis) {
    this.millis = millis;
    double beats = beatCount + beatBasis;
    this.beatCount = (int) Math.floor(beats);
    this.beatBasis = beats - this.beatCount;
  }

  public double getMillis() { return this.millis; }

  public int getBeatCount() { return this.beatCount; }

  public double getBeatBasis() { return this.beatBasis; }

  public double getBeats() { return this.beatCount + this.beatBasis; }

  public Cursor set(Cursor that) {
    this.millis = that.millis;
    this.beatCount = that.beatCount;
    this.beatBasis = that.beatBasis;
    return this;
  }

  public Cursor copy() { return new Cursor(this.millis, this.beatCount, this.beatBasis); }

  public Cursor add(Cursor that) { return new Cursor(this.millis + that.millis, this.beatCount + that.beatCount, this.beatBasis + that.beatBasis); }

  @Override
  public boolean equals(Object o) {
    return (o instanceof Cursor c) && (c.millis == this.millis) && (c.beatCount == this.beatCount) && (c.beatBasis == this.beatBasis);
  }

  @Override
  public int hashCode() { return Double.hashCode(this.millis + getBeats()); }

  @Override
  public String toString() { return "Cursor[" + this.millis + "ms, " + getBeats() + " beats]"; }
}
