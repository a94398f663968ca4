package DaltaVio.GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** What the GUI tests share: the event thread, waiting, and finding windows, components and buttons. */
public class GUITestUtils
{
	public static void onEdt(Runnable _r) throws Exception
	{
		SwingUtilities.invokeAndWait(_r);
	}

	/** The first value of _s that is neither null nor false, asked on the event thread for up to a minute; a time-out fails with _why. */
	@SuppressWarnings("unchecked")
	public static <T> T waitFor(Supplier<T> _s, Supplier<String> _why) throws Exception
	{
		Object[] o = new Object[1];
		for (long lEnd = System.currentTimeMillis() + 60000; System.currentTimeMillis() < lEnd; Thread.sleep(50))
		{
			onEdt(() -> o[0] = _s.get());
			if (o[0] != null && !Boolean.FALSE.equals(o[0])) return (T) o[0];
		}
		throw new AssertionError("timed out; " + _why.get());
	}

	/** The first showing window of type _type that _p accepts. */
	public static <T extends Window> T window(Class<T> _type, Predicate<T> _p)
	{
		for (Window w : Window.getWindows())
			if (_type.isInstance(w) && w.isShowing() && _p.test(_type.cast(w))) return _type.cast(w);
		return null;
	}

	/** The visible components of type _type in _c, in their order. */
	public static <T extends Component> List<T> find(Container _c, Class<T> _type)
	{
		List<T> al = new ArrayList<T>();
		for (Component c : _c.getComponents())
			if (c.isVisible())
			{
				if (_type.isInstance(c)) al.add(_type.cast(c));
				if (c instanceof Container) al.addAll(find((Container) c, _type));
			}
		return al;
	}

	/** The visible button (or check box) of _c labelled _sText. */
	public static AbstractButton button(Container _c, String _sText)
	{
		for (AbstractButton b : find(_c, AbstractButton.class))
			if (_sText.equals(b.getText())) return b;
		throw new AssertionError("no button " + _sText);
	}
}
