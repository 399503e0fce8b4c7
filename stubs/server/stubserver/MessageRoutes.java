// Part of the backend replacement (stubs/server): the paths of jobs/01-start-main-messages.md.
package stubserver;

public class MessageRoutes extends Routes {

    @Override
    protected void register() {
    }
}
