package usermenu

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.api.sequencer.MenuFooter
import app.api.sequencer.UserMenuApiResponse
import app.webviewmodel.LinkStyle
import app.webviewmodel.LinkViewModel
import app.webviewmodel.MenuFooterViewModel
import colors.JsonColorReader
import edu.thei.mobile.R
import renvitro.RenviTroCreator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import site.theme.MenuStyle

suspend fun UserMenuPresenter.present(menuConfig: MenuFooter?, menuState: UserMenuApiResponse) {
	val rowActivity = this.loadUserMenu()
	// Without the anchor view there is nothing to drop the popup from, so the menu is silently not
	// shown.
	val onButtonClicked = rowActivity.findViewById<View?>(R.id.anchor) ?: return
	PopupWindow().apply {
		width = this@present.resourceProvider.getDimension(R.dimen.user_menu_width).toInt()
		height = ViewGroup.LayoutParams.WRAP_CONTENT
		// Focusable lets the popup take touches and back presses, and an outside tap dismisses it.
		isFocusable = true
		val itemStyle = menuStyleSource.itemStyle() ?: MenuStyle.menuTheme(resourceProvider)
		// With no footer config there is no footer link model; when present, a footer link click
		// forwards the request and then closes the popup.
		val linkViewModel = menuConfig?.let {
			LinkViewModel(
				MenuFooterViewModel(
					it,
					LinkStyle(itemStyle.textColor, itemStyle.backgroundColor, itemStyle.accentColor),
				),
			) { request ->
				onUrlChanged(request)
				dismiss()
			}
		}

		// View inflation and showing the popup must run on the main thread, whatever dispatcher
		// called this.
		withContext(Dispatchers.Main) {
			val state = UserMenuViewModel(
				resourceProvider = this@present.resourceProvider,
				menuState = menuState,
				itemStyle = itemStyle,
				systemBarColorReader = JsonColorReader.fromActivity(rowActivity),
				onLinkClick = this@present.onLinkClick,
				onCloseClick = this@apply::dismiss,
				menuFooterModel = linkViewModel,
			)
			// The content view is set before showAsDropDown, so the popup is measured with the
			// menu layout.
			contentView = RenviTroCreator.createView(rowActivity, state.layout, state, null, null)
			showAsDropDown(onButtonClicked)
		}
	}
}
