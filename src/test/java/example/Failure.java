package example;

/**
 * Throws an exception mapped in the command, one mapped in the feature, or one not mapped.
 */
public class Failure {
    /**
     * With the empty default, fail throws the unmapped exception when no kind is set.
     */
    private String kind = "";

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void fail() {
        if (kind.equals("argument")) {
            throw new IllegalArgumentException("bad argument");
        }
        if (kind.equals("state")) {
            throw new IllegalStateException("bad state");
        }
        throw new UnsupportedOperationException("not mapped");
    }
}
