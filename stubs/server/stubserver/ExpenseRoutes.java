// Part of the backend replacement (stubs/server): the paths of jobs/04-expense-approval.md.
package stubserver;

public class ExpenseRoutes extends Routes {

    @Override
    protected void register() {
    }
}
