package example;

/**
 * The example's form bean: a name from the request, a literal greeting and a resource title.
 */
public class Greeting {
    private String name = "";
    private String greeting;
    private String title;
    private String message;

    public void greet() {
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

    public String getMessage() {
        return message;
    }
}
