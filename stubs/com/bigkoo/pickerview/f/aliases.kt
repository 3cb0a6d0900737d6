/*
 * Stand-in for the pickerview library: the name under which the code refers to TimePickerView.
 */
package com.bigkoo.pickerview.f

typealias b = com.bigkoo.pickerview.view.TimePickerView
