// Stand-in for Gson's ReflectionHelper.RecordHelper (private), the record accessor Gson keeps;
// nothing here calls into it.
package app.billing.ui

object AccessorHelper
