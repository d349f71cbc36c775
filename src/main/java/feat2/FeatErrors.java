/*
 * Collects validation errors for one request and turns them into message strings, in the order
 * they were added. Every message is resolved through the single resource manager given at
 * construction, so all of them use the same bundle and locale.
 */
package feat2;

import java.util.ArrayList;
import java.util.List;

public class FeatErrors {
    private ResourceManager resourceManager;
    private ArrayList errors = new ArrayList();

    public FeatErrors(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void add(ValidationError err) {
        errors.add(err);
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public List getMessages() {
        ArrayList ret = new ArrayList();
        for (int i = 0; i < errors.size(); i++) {
            ret.add(((ValidationError)errors.get(i)).getMessage(resourceManager));
        }
        return ret;
    }
}
