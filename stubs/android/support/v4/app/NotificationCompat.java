package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for the support library's NotificationCompat with only the members GCMIntentService
 * calls: support-v4 r7 has no BigTextStyle or setStyle, and no served version has them. It hands
 * on to the platform's Notification.Builder.
 */
public class NotificationCompat {

	public static class Style {
		Notification.Style platformStyle;
	}

	public static class BigTextStyle extends Style {
		public BigTextStyle bigText(CharSequence text) {
			platformStyle = new Notification.BigTextStyle().bigText(text);
			return this;
		}
	}

	public static class Builder {
		private final Notification.Builder builder;

		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setStyle(Style style) {
			// A null style throws here, unlike the support library, which accepts a null style.
			builder.setStyle(style.platformStyle);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}
}
