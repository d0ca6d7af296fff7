/*
 * Holds a set of widgets that are drawn together, plus a separate name-to-widget map used for
 * lookup. registerButton adds a widget to both, while addButton adds it only to the set, so
 * findButton returns null for widgets added without a name. clear disables every widget in the set
 * before emptying both collections.
 */
package evrevan.alice.effect;

import com.sollenor.graphics.CanvasHelper;
import com.sollenor.input.widget.Widget;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class ButtonManager {

	private final HashSet buttons;
	private final HashMap buttonsByName;

	public ButtonManager() {
		buttons       = new HashSet();
		buttonsByName = new HashMap();
	}

	// ボタンを名前で検索
	public final Widget findButton(String name) {
		return (Widget)(buttonsByName.get(name));
	}

	public final void clear() {
		for (Iterator i = buttons.iterator(); i.hasNext();) {
			Widget widget = (Widget)(i.next());
			widget.setEnabled(false);
		}
		buttons.clear();
		buttonsByName.clear();
	}

	/**
	 * Despite its name, this only draws each held widget, and the HashSet visits them in no fixed
	 * order.
	 */
	public final void dispatchEvent(CanvasHelper canvas) {
		for (Iterator i = buttons.iterator(); i.hasNext();) {
			Widget widget = (Widget)(i.next());
			widget.draw(canvas);
		}
	}

	public final void addButton(Widget widget) {
		buttons.add(widget);
	}

	public final void registerButton(String name, Widget widget) {
		// Registering a name a second time replaces the map entry, but the earlier widget remains
		// in the set and is still drawn.
		buttonsByName.put(name, widget);
		addButton(widget);
	}
}
