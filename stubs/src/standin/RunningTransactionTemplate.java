// Stand-in for SAL's transaction template: the stand-in has no database, so it just runs the callback.
package standin;

import com.atlassian.sal.api.transaction.TransactionCallback;
import com.atlassian.sal.api.transaction.TransactionTemplate;

class RunningTransactionTemplate implements TransactionTemplate {
    public <T> T execute(TransactionCallback<T> action) {
        return action.doInTransaction();
    }
}
