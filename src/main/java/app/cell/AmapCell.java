/*
 * Holds the data shared by every cell record (network codes, signal readings, update times, age
 * and two flags), with number parsing of the codes and field copying. Subclasses supply copy(),
 * which clone() returns; copyFrom can fill a new instance from an existing one.
 */
package app.cell;

public abstract class AmapCell {
    /** Mobile Country Code */
    public String mcc = "";
    /** Mobile Network Code */
    public String mnc = "";
    public int signalStrength = 99;
    public int asuLevel = Integer.MAX_VALUE;
    public long lastUpdateSystemMillis = 0;
    public long lastUpdateUtcMillis = 0;
    public int age = 0;
    public boolean main;
    public boolean newApi = true;

    /** Returns the MCC as a number, or 0 if it cannot be parsed. */
    public final int mccAsInt() {
        try {
            // An empty or non-numeric code makes parseInt throw, which yields 0. For example,
            // "460" gives 460, and the default "" gives 0.
            return Integer.parseInt(mcc);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Returns the MNC as a number, or 0 if it cannot be parsed. */
    public final int mncAsInt() {
        try {
            return Integer.parseInt(mnc);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Only the two flags are set here; every other field keeps its initializer until assigned.
     */
    public AmapCell(boolean main, boolean newApi) {
        this.main = main;
        this.newApi = newApi;
    }

    public abstract AmapCell copy();

    /**
     * Copies just the fields declared here, so a subclass must copy its own fields as well.
     */
    public final void copyFrom(AmapCell other) {
        mcc = other.mcc;
        mnc = other.mnc;
        signalStrength = other.signalStrength;
        asuLevel = other.asuLevel;
        lastUpdateSystemMillis = other.lastUpdateSystemMillis;
        lastUpdateUtcMillis = other.lastUpdateUtcMillis;
        age = other.age;
        main = other.main;
        newApi = other.newApi;
    }

    @Override
    public Object clone() {
        // Delegates to copy() instead of Object.clone, so no Cloneable is needed.
        return copy();
    }

    @Override
    public String toString() {
        return "AmapCell{" +
                "mcc=" + mcc +
                ", mnc=" + mnc +
                ", signalStrength=" + signalStrength +
                ", asulevel=" + asuLevel +
                ", lastUpdateSystemMills=" + lastUpdateSystemMillis +
                ", lastUpdateUtcMills=" + lastUpdateUtcMillis +
                ", age=" + age +
                ", main=" + main +
                ", newapi=" + newApi +
                '}';
    }

}
