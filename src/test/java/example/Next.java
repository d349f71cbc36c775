package example;

import feat2.CommandContext;
import feat2.Response;

/**
 * Names the next response with the request parameter next.
 */
public class Next implements Response {
    public String output(CommandContext ctx) {
        // An absent parameter gives null, so no response name is given.
        return ctx.getRequest().getParameter("next");
    }
}
