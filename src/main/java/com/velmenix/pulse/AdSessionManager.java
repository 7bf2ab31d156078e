package com.velmenix.pulse;

import ad.tracking.AdBreak;
import ad.tracking.AdPod;
import ad.tracking.PlayerUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This is the manager class that selects the ads to issue based on session context
 */
public final class AdSessionManager implements Marker {
  /**
   * The pulse context is used to create controllers for the ads that are selected
   */
  public PulseContext session;
  /**
   * Registered ads grouped by the event type of their trigger, e.g. preroll, postroll.
   */
  public HashMap adsByEvent;
  /**
   * Ads that have already been registered
   */
  public HashSet consumedAds;
  /**
   * Controller for the pause ad
   */
  public SessionController pauseAd;
  /**
   * The number of non-inventory ads registered
   */
  public int adCount = 0;
  /**
   * Name of the last registered event type, used in log messages
   */
  public String currentEventName;
  /**
   * The event used to select the last set of ads
   */
  public SessionEventBase.EventType currentEvent;
  /**
   * Map of ads and their respective scheduled times, used for fetching next ad
   */
  public TreeMap<Float, AdPod> positionAds = new TreeMap<Float, AdPod>();

  /**
   * Decides how position-triggered ads are picked in selectAds. IGNORE makes position rules match
   * by their operator, like the other timed rules.
   */
  public AdRequestSettings.PlaybackMode playbackMode;

  public AdSessionManager(PulseContext context) {
    session = context;
    adsByEvent = new HashMap();
    consumedAds = new HashSet();
  }

  /**
   * Select the next ad to be displayed
   * @param ev The current event that just fired
   */
  public final ArrayList<AdPod> selectAds(SessionEventBase.EventType ev, PlaybackState state) {
    //
    // Fetch the ads registered for the event
    //
    ArrayList<AdPod> ads = (ArrayList<AdPod>) adsByEvent.get(ev);
    // Stored before the null check so that matchesCriteria compares event-type triggers against
    // this event.
    currentEvent = ev;

    //Matching position ads sorted by threshold, mapped to their index in the list
    TreeMap<Float, Integer> positionSortedAds = new TreeMap<Float, Integer>();

    //
    // If there are no ads then bail early
    //
    if (ads==null)
      return null;
    //
    // For each ad under this trigger.
    // A check will be performed to test for matching criteria. If there are no rules (aka children of the trigger) it will return true.
    // If there are rules, it will check recursively until the leaf conditions are met.
    //
    for (int i = 0; i < ads.size(); i++) {
      //
      // Locally cache ad
      //
      AdPod item = ads.get(i);
      //
      // Test matching criteria
      //
      if ( matchesCriteria(item.pendingAds, state, item) ){
        //
        // Position ads are collected unless the playback mode ignores them
        //
        if(playbackMode != AdRequestSettings.PlaybackMode.IGNORE
            && (item.pendingAds.get(0) instanceof ComparisonRule)
            && item.pendingAds.get(0).type == SessionEventBase.EventType.PLAYBACK_POSITION) {
          // Keyed by threshold, so the first and last keys are the earliest and latest crossed
          // positions. Two matches with the same threshold keep only the later index.
          positionSortedAds.put(((ComparisonRule) item.pendingAds.get(0)).threshold, i);
        } else {
        //
        // Remove from list and return the ad
        //
          ads.remove(i);
          // Returns on the first non-position match, so later ads are not tested in this call.
          // Removing by index is fine because the loop ends here.
          return new ArrayList(Collections.singletonList(item));
        }
      }
    }

    // We've gone through the whole list of ads, so let's try to fetch the right ad based
    // on the playback mode.
    if (!positionSortedAds.isEmpty()) {
      if (playbackMode == AdRequestSettings.PlaybackMode.PLAY_FIRST) {
        // Nothing has been removed from ads since the loop, so the stored index still points at
        // the matched pod. The returned pod is the one matchesCriteria recorded in positionAds
        // under that threshold.
        Integer i = positionSortedAds.firstEntry().getValue();
        ads.remove(ads.get(i));
        return new ArrayList(Collections.singletonList(positionAds.get(positionSortedAds.firstKey())));
      } else if (playbackMode == AdRequestSettings.PlaybackMode.PLAY_LAST) {
        Integer i = positionSortedAds.lastEntry().getValue();
        ads.remove(ads.get(i));
        return new ArrayList(Collections.singletonList(positionAds.get(positionSortedAds.lastKey())));
      } else if (playbackMode == AdRequestSettings.PlaybackMode.PLAY_ALL_ADS) {
        // All crossed positions are returned in ascending threshold order and removed from the
        // registered list.
        ArrayList<AdPod> adPods = new ArrayList<AdPod>();
        for (Map.Entry<Float, Integer> entry : positionSortedAds.entrySet()) {
          adPods.add(positionAds.get(entry.getKey()));
        }
        for (AdPod pod : adPods) {
          ads.remove(pod);
        }
        if (!adPods.isEmpty()) {
          return adPods;
        }
      }
    }
    // Null when nothing matched, or when no handled mode applies to the collected position ads.
    return null;
  }

  /**
   * Populate the queue of ads
   * @param adpod The current ad pod
   */
  public final void registerAds(final AdBreak adpod) {
    // The first trigger of each pod decides its event. Pods with no triggers, or pods already
    // consumed, are skipped.
    for (final AdPod item : Collections.unmodifiableList(adpod.pods)) {

      //avoid reconsuming the same ad
      if (consumedAds.contains(item) ||
          Collections.unmodifiableList(item.pendingAds).size() <= 0) {
        continue;
      }

      //
      // Case the ad's trigger into an event and get its ad
      //
      final SessionEventBase.EventType ev = Collections.unmodifiableList(item.pendingAds).get(0).type;

      // The name is only used in the log messages below.
      switch(ev) {
        case ON_BEFORE_CONTENT:
          currentEventName = "preroll";
          break;
        case ON_CONTENT_END:
          currentEventName = "postroll";
          break;
        case ON_PAUSE:
          currentEventName = "pause";
          break;
        case PLAYBACK_TIME:
          currentEventName = "overlay";
          break;
        default:
          currentEventName = ev.toString();
          break;
      }

      //
      // If this is of a pause event type, create a pause session
      //
      if (ev.equals(SessionEventBase.EventType.ON_PAUSE) ) {
        // Only one pause controller is kept, and a later pause pod replaces it. Pause pods are not
        // added to consumedAds.
        pauseAd = new SessionController(session, item);
      } else {

        //
        // Add the ad to the hash by trigger. If an array exists retrieve it otherwise create it.
        //
        if (!adsByEvent.containsKey(ev)) {
          adsByEvent.put(ev, new ArrayList());
        }
        ArrayList ads =(ArrayList) adsByEvent.get(ev);
        ads.add(item);
        adsByEvent.put(ev, ads);
        // Marks the pod so that registering the same break again does not queue it twice.
        consumedAds.add(item);
      }
      //Increment count of new streams
      final List<Ad> streams =  Collections.unmodifiableList(((ad.tracking.Ad) Collections.unmodifiableList(item.ads).get(0)).resources);

      //Inventory ads are not counted
      for (int i = 0; i < streams.size(); i++) {
        // Counts only the non-inventory resources of the first ad group. adCount only grows across
        // calls, so the logs show a running total.
        if (streams.get(i).placement!=Ad.AdPlacement.INVENTORY) {
          adCount++;
        }
      }

      adCount= adCount;

      if (ev.equals(SessionEventBase.EventType.PLAYBACK_POSITION)) {
        // Assumes that PLAYBACK_POSITION triggers are ComparisonRule instances. Any other type
        // throws ClassCastException here.
        ComparisonRule rule = (ComparisonRule)Collections.unmodifiableList(item.pendingAds).get(0);
        if (adCount > 0) {
          PlayerUtils.reportToPulse("Extending session with " + adCount + "midroll/overlay ads at "+rule.threshold+"s");
        } else {
          PlayerUtils.reportToPulse("Couldn't extend session with midroll/overlay ads at "+rule.threshold+"s; no ads returned");
        }
      } else {
        if (adCount > 0) {
          PlayerUtils.reportToPulse("Extending session with " + adCount + " " + currentEventName + " ad");
        } else {
          PlayerUtils.reportToPulse("Couldn't extend session with " + currentEventName + "ads; no ads returned");
        }
      }
      PlayerUtils.reportToPulse("Session updated");
    }
  }

  /**
   * Creates an ad break controller for the given ad pods
   * @param sessionAds The filtered ads
   */
  public final AdBreakController createSession(final ArrayList<AdPod> sessionAds, AdRequestSettings.BreakType breakType) {
    //
    // If not ok or no ads skip
    //
    if(sessionAds==null || sessionAds.isEmpty() ) {
      // Null for null or empty input, so callers can pass selectAds output directly.
      return null;
    }
    ArrayList<Ad> validResources = new ArrayList();
    for (AdPod sessionAd : sessionAds) {
      List ads = Collections.unmodifiableList(sessionAd.ads);
      // Only the first ad group of each pod contributes resources. A pod with no groups throws
      // here.
      List resources = Collections.unmodifiableList(((ad.tracking.Ad)ads.get(0)).resources);
      validResources.addAll(resources);
    }
    AdBreakController session = new AdBreakController(this.session,validResources);
    session.breakType = breakType;
    return session;
  }

  /**
   * Check the given criteria, and recursively their children, against the current event and playback state
   * @param criteria  Criteria to match
   * @param state The current state
   * @param item The current item to be checked
   */
  public final boolean matchesCriteria(final List<SessionEventBase> criteria, final PlaybackState state, final AdPod item )
  {
    //
    // If criteria is empty, then a root trigger is meant so no need to match
    //
    if(criteria.size()<=0) {
      // An empty rule list counts as a match, which also ends the recursion at leaf rules.
      return true;
    }
    //
    // Loop through children
    //
    for( final SessionEventBase eventTree : criteria )
    {
      // Whole seconds, so a fractional position is truncated: 12.9 becomes 12.
      long time = 0L; //0 is the default time, in whole seconds
      boolean match = false;
      //
      // switch between all the eventTypes
      //
      switch( eventTree.type ) {
        case ON_BEFORE_CONTENT:
          // intentionally falling through
        case ON_CONTENT_END:
          // intentionally falling through
        case ON_PAUSE:
          // Event-type triggers match only the event that selectAds stored in currentEvent.
          match = currentEvent == eventTree.type;
          break;
        case PLAYBACK_TIME:
        // intentionally falling through
        case TIME_SINCE_LINEAR:
        {
          // A timed trigger that is not a ComparisonRule never matches.
          if( !( eventTree instanceof ComparisonRule ) )
          {
            break;
          }
          switch (eventTree.type) {
            case PLAYBACK_POSITION:
              time = (long) state.playbackPosition;
              break;
            case PLAYBACK_TIME:
              time = 0L;
              break;
            case TIME_SINCE_LINEAR:
              Calendar cal = Calendar.getInstance();
              // Seconds elapsed since state.timestampMillis, truncated. For example, 5500 ms ago
              // gives 5.
              time = (cal.getTimeInMillis() - state.timestampMillis) / 1000L;
            default:
              break;
          }
          final ComparisonRule itemTree = (ComparisonRule)eventTree;

          // Test the time
          switch( itemTree.operator )
          {
            // If =<
            case EQUALS:
               // A window of ±0.3 around the threshold. With whole-second times, threshold 10
               // matches only 10, and threshold 10.5 matches nothing.
               match = time <= ( itemTree.threshold+0.3f ) &&  time > ( itemTree.threshold-0.3f );
               break;
            // If =>
            case GREATER_THAN_OR_EQUALS:
              // Check
              match = time >= ( itemTree.threshold-0.3f );
              break;
            default:
              break;
          }
          break;
        }
        case PLAYBACK_POSITION:
        {
          if( !( eventTree instanceof ComparisonRule ) )
          {
            break;
          }
          switch (eventTree.type) {
            case PLAYBACK_POSITION:
              time = (long) state.playbackPosition;
              break;
            case PLAYBACK_TIME:
              time = 0L;
              break;
            case TIME_SINCE_LINEAR:
              Calendar cal = Calendar.getInstance();
              time = (cal.getTimeInMillis() - state.timestampMillis) / 1000L;
            default:
              break;
          }
          final ComparisonRule itemTree = (ComparisonRule)eventTree;
          // In IGNORE mode, position rules use the operator and are not recorded in positionAds.
          if (playbackMode == AdRequestSettings.PlaybackMode.IGNORE) {
            // Test the time
            switch( itemTree.operator )
            {
              // If =<
              case EQUALS:
                match = time <= ( itemTree.threshold+0.3f ) && ( time > itemTree.threshold-0.3f );
                break;
              // If =>
              case GREATER_THAN_OR_EQUALS:
                // Check
                match = time >= ( itemTree.threshold-0.3f );
                break;
              default:
                break;
            }
          } else {
            // if the threshold was crossed since the previous position, then we match
            match = (time >= ( itemTree.threshold-0.3f )) && (state.previousPosition < (itemTree.threshold) + 0.3f);
            if (match) {
              // Recorded before the child rules are checked, so a pod can be stored even if its
              // children fail. Pods sharing a threshold overwrite each other.
              positionAds.put(itemTree.threshold, item);
            }
          }
          break;
        }
        default: //no match for all other cases
          break;
      }
      //
      // On match, check all the children of the match
      //
      if( match && matchesCriteria( Collections.unmodifiableList(eventTree.children), state, item) )
      {
        return true;
      }
    }
    return false;
  }
}
