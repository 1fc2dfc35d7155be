/* Stand-in for the xUtils library (com.lidroid.xutils), which no registry here serves: only the members this app calls. */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Sets @ViewInject fields and makes @OnClick / @OnRadioGroupCheckedChange methods the listeners; ids not in the view are skipped. */
public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				View v = vi == null ? null : root.findViewById(vi.value());
				if (v != null) {
					// A failed field assignment throws here and stops the injection, while xUtils
					// logs the error and goes on to the next field.
					try {
						f.setAccessible(true);
						f.set(handler, v);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick click = m.getAnnotation(OnClick.class);
				for (int id : click == null ? new int[0] : click.value()) {
					View v = root.findViewById(id);
					if (v != null) {
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								invoke(m, handler, view);
							}
						});
					}
				}
				OnRadioGroupCheckedChange change = m.getAnnotation(OnRadioGroupCheckedChange.class);
				for (int id : change == null ? new int[0] : change.value()) {
					View v = root.findViewById(id);
					if (v instanceof RadioGroup) {
						((RadioGroup) v).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group, int checkedId) {
								invoke(m, handler, group, checkedId);
							}
						});
					}
				}
			}
		}
	}

	private static void invoke(Method m, Object handler, Object... args) {
		try {
			m.setAccessible(true);
			m.invoke(handler, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof Error) {
				throw (Error) t;
			}
			throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
