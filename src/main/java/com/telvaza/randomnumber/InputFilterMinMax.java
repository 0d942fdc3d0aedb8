package com.telvaza.randomnumber;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

	private int min;
	private int max;

	public InputFilterMinMax(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public InputFilterMinMax(String min, String max) {
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		try {
			// The candidate is the text as it would be with the new chunk in place of the replaced
			// range; empty or non-numeric text fails parsing and is rejected.
			int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
			if (isInRange(min, max, input))
				return null;
			// A start below the lower bound is kept while more digits can still bring it into
			// range, e.g. 1 on the way to 15 with bounds 10..20.
			for (long p = 10; input > 0 && input * p <= Math.max(min, max); p *= 10)
				if (input * p + p - 1 >= Math.min(min, max))
					return null;
		} catch (NumberFormatException nfe) { }
		// Returning an empty string drops the typed chunk; returning null above keeps it
		// unchanged.
		return "";
	}

	/**
	 * Accepts bounds in either order, inclusive: min 9 with max 1 still allows 1 through 9.
	 */
	private boolean isInRange(int a, int b, int c) {
		return b > a ? c >= a && c <= b : c >= b && c <= a;
	}
}
