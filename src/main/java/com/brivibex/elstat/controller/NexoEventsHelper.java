/*
 * Builds a code-to-name table from two parallel resource arrays, pairing them by index. For a
 * repeated code the later name wins, and getEventName returns null for a code not in the table.
 */
package com.brivibex.elstat.controller;

import android.content.Context;
import android.util.SparseArray;

import com.brivibex.elstat.sdk.R;

public class NexoEventsHelper
{
  private SparseArray<String> mCodesToNames;

  public NexoEventsHelper(Context context)
  {
    mCodesToNames = new SparseArray<>();

    int[] eventsCodes = context.getResources().getIntArray(R.array.NEXO_EVENTS_CODES);
    String[] eventsNames = context.getResources().getStringArray(R.array.NEXO_EVENTS_NAMES);

    for (int i = 0; i < eventsCodes.length; i++)
    {
      mCodesToNames.append(eventsCodes[i], eventsNames[i]);
    }
  }

  public String getEventName(int code)
  {
    return mCodesToNames.get(code);
  }
}
