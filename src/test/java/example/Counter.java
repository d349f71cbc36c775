package example;

/**
 * A session bean: counts a client's requests.
 */
public class Counter {
    /**
     * Starts at zero, so a new session shows 0 visits.
     */
    private int count;

    public void increment() {
        count++;
    }

    public int getCount() {
        return count;
    }
}
