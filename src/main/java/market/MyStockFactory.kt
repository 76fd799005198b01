/*
 * Supplies a new ListItemAnimator on each call, for use wherever a () -> ListItemAnimator factory
 * is expected.
 */
package market

import app.adapter.ListItemAnimator

object MyStockFactory : () -> ListItemAnimator {
  override fun invoke() = ListItemAnimator()
}
