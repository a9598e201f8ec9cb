/* Stand-in for the report client: the news-stat hook that the host fills. */
package com.qihoo360.mobilesafe.report;

import java.util.Map;

public class ReportClient {
  public static INewsStat iNewsStat;

  public interface INewsStat {
    void onEvent(String eventCode, Map<String, String> map);
  }
}
