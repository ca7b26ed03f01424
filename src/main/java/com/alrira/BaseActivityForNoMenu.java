package com.alrira;

/**
 * Base of the plain (non-fragment) screens that have no side menu and no footer: the same as
 * BaseFragmentActivityForNoMenu, which serves both.
 */
public class BaseActivityForNoMenu extends BaseFragmentActivityForNoMenu {
}
