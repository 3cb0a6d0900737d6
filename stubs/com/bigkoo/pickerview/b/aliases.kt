/*
 * Stand-in for the pickerview library: the name under which the code refers to TimePickerBuilder.
 */
package com.bigkoo.pickerview.b

typealias a = com.bigkoo.pickerview.builder.TimePickerBuilder
