/*
 * Stand-in for the pickerview library: the name under which the code refers to OnTimeSelectListener.
 */
package com.bigkoo.pickerview.d

typealias e_2 = com.bigkoo.pickerview.listener.OnTimeSelectListener
