package player;

import android.content.Intent;

import shortcut.MenuEntry;

/**
 * Error data model.
 * Contains error title and message.
 */
public class ErrorInfo extends MenuEntry
{
	private boolean retryable;

	private ErrorInfo(String title,String message, Intent intent, boolean dismissible, boolean reportable, boolean retryable,String helpUrl, String actionUrl)
	{
		super(title, message, intent, reportable, retryable,helpUrl,actionUrl);
		this.retryable = dismissible;
	}

	public boolean isRetryable()
	{
		return retryable;
	}

	public String getTitle()
	{
		return getName();
	}

	public String getMessage()
	{
		return getLabel() == null ? null : getLabel().toString();
	}

	/**
	 * The error code, kept in the entry's package name slot (the builder's help URL).
	 */
	public String getCode()
	{
		return getPackageName();
	}

	/**
	 * The support text, kept in the entry's class name slot (the builder's action URL).
	 */
	public String getSupportInfo()
	{
		return getClassName();
	}

	/**
	 * Set for connection failures (the builder's reportable flag).
	 */
	public boolean isNetworkError()
	{
		return isEnabled();
	}

	/**
	 * Set for errors that carry a code to report (the builder's retryable flag).
	 */
	public boolean isReportable()
	{
		return isVisible();
	}

	/**
	 * Every setter returns the builder, so calls chain; unset strings and the intent stay null and
	 * unset flags stay false.
	 */
	public final static class ErrorInfoBuilder
	{
		protected String title;
		protected String helpUrl;
		protected String message;
		protected Intent intent;
		protected boolean reportable;
		private boolean dismissible;
		protected boolean retryable;
		protected Throwable cause;
		protected String actionUrl;

		public ErrorInfoBuilder setHelpUrl(String helpUrl)
		{
			this.helpUrl = helpUrl;
			return this;
		}

		public ErrorInfo build()
		{
			// Arguments are positional and several share a type, so their order must match the
			// constructor's parameters.
			return new ErrorInfo(title,message,intent, dismissible,reportable,retryable,helpUrl,actionUrl);
		}

		public ErrorInfo.ErrorInfoBuilder setMessage(String message)
		{
			this.message = message;
			return this;
		}

		public ErrorInfoBuilder setActionUrl(String url)
		{
			actionUrl=url;
			return this;
		}

		public ErrorInfoBuilder setTitle(String title)
		{
			this.title = title;
			return this;
		}

		public ErrorInfo.ErrorInfoBuilder setIntent(Intent intent)
		{
			this.intent = intent;
			return this;
		}

		public ErrorInfo.ErrorInfoBuilder setReportable(boolean reportable)
		{
			this.reportable = reportable;
			return this;
		}

		public ErrorInfo.ErrorInfoBuilder setDismissible(boolean dismissible)
		{
			this.dismissible = dismissible;
			return this;
		}

		public ErrorInfo.ErrorInfoBuilder setCause(Throwable mCause)
		{
			this.cause = mCause;
			return this;
		}

		public ErrorInfo.ErrorInfoBuilder setRetryable(boolean retryable)
		{
			this.retryable = retryable;
			return this;
		}
	}
}
