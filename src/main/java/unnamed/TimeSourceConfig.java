/*
 * Immutable pairing of a non-null id with an int priority, using value equality. Two configs are
 * equal when both their ids and their priorities match, and the hash combines both fields.
 */
package unnamed;

public final class TimeSourceConfig {

    public final String id;
    public final int priority;

    public TimeSourceConfig(String id, int priority) {
        if (id == null) {
            Preconditions.throwParamNull("id");
            throw null;
        }
        this.id = id;
        this.priority = priority;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimeSourceConfig)) return false;

        TimeSourceConfig that = (TimeSourceConfig) o;

        return Preconditions.equal(id, that.id)
                && priority == that.priority;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // With result starting at 0, this step leaves just id.hashCode(). For example, an id hash
        // of 5 and a priority of 2 give 31*5+2 = 157.
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + priority;
        return result;
    }

    @Override
    public String toString() {
        return StringUtils.newBuilder("TimeSourceConfig(id=").append(id)
                .append(", priority=").append(priority)
                .append(")").toString();
    }
}
