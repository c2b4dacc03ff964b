/*
 * Plain holder of one help page's three strings; each starts as null, not as an empty string,
 * until assigned.
 */
package app.store;

/**
 * One page of a {@link HelpDialog}: title and text are string resource keys, view is the resolved
 * name of the illustration. An empty string means the page has no such part.
 */
public final class HelpPage
{
	public String title;
	public String text;
	public String view;
}
