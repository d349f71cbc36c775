package example;

/**
 * The example's form bean: a name from the request, a literal greeting, a resource title
 * and the visits counted in the session.
 */
public class Greeting {
    private String name;
    private String greeting;
    private String title;
    private String message;
    private int visits;

    public void greet() {
        // For example, greeting "Hello" and name "Ann" give "Hello, Ann!"; a null field shows as
        // the text "null".
        message = greeting + ", " + name + "!";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVisits() {
        return visits;
    }

    public void setVisits(int visits) {
        this.visits = visits;
    }

    public String getMessage() {
        return message;
    }
}
