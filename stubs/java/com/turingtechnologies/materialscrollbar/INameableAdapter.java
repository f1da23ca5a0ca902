/*
 * Stand-in (materialscrollbar, see MaterialScrollBar): a list adapter that names its rows; a(i) is
 * the letter the indicator shows for row i.
 */
package com.turingtechnologies.materialscrollbar;

public interface INameableAdapter {

    Character a(int position);
}
