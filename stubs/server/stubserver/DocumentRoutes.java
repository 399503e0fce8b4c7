// Part of the backend replacement (stubs/server): the paths of jobs/08-documents-email-files.md.
package stubserver;

public class DocumentRoutes extends Routes {

    @Override
    protected void register() {
    }
}
