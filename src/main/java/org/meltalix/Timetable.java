/*
 * Keeps a timetable of sessions, a week number taken from an InformationProvider, and a State
 * describing what the list currently holds. Sessions are replaced wholesale and sorted, or
 * narrowed in place by SessionFilter implementations, which exclude a session whenever the session
 * throws MissingFieldException. filterLive chains these filters from future weeks down to today's
 * unexpired sessions and sets the State for the first step that leaves nothing. refreshState then
 * reads that State, so filterLive or setState must run before it.
 */
package org.meltalix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.meltalix.util.DayHelper;

public class Timetable {

	/**
	 * Defines the time to elapse before the week number is forced to be
	 * updated.
	 */
	public static final int WEEK_EXPIRE = 1000 * 60;

	public static enum State {
		PROGRAMME_ENDED, WEEK_EMPTY, WEEK_ENDED, DAY_ENDED, LIVE, ALL, UPDATE, UNAVAILABLE, ERROR
	}

	/*
	 * Static Filters
	 */
	public static final UnexpiredSessionFilter mUnexpiredSessionFilter = new UnexpiredSessionFilter();

	private State state = null;
	private InformationProvider infoProvider = null;
	/**
	 * Zero means no week has been read yet; the constructor rejects a provider whose week is zero.
	 */
	private int week = 0;
	/**
	 * True while the provider answers within the same millisecond, which makes getWeek ask it
	 * again on every call.
	 */
	private boolean fastWeek = true;
	private long lastWeekUpdate = 0;

	private List<Session> sessions;

	/**
	 * infoProvider must be assigned before getWeek is called, because getWeek reads from it.
	 */
	public Timetable(InformationProvider infoProvider)
			throws InformationProviderException {
		this.sessions = new ArrayList<Session>();

		if (infoProvider != null) {
			this.infoProvider = infoProvider;

			if (getWeek() == 0)
				throw new InformationProviderException(
						"InformationProvider does not provide valid week");
		} else
			throw new InformationProviderException(
					"InformationProvider cannot be null");
	}

	/**
	 * Re-reads the week when fastWeek is set, no week is known, or more than WEEK_EXPIRE ms
	 * (60000) have passed since the last read; otherwise it returns the cached value.
	 */
	public int getWeek() {
		long now = System.currentTimeMillis();

		/*
		 * TODO: Check behaviour when provider might not update its week
		 * constantly and thus cause Timetable to update week too often.
		 */

		if (this.fastWeek || this.week == 0
				|| (now - this.lastWeekUpdate) > WEEK_EXPIRE) {
			this.week = infoProvider.getCurrentWeek();
			this.lastWeekUpdate = System.currentTimeMillis();
			// If the provider call took 0 ms, fastWeek becomes true and the next call asks again;
			// if it took 5 ms, the value is kept for up to a minute.
			this.fastWeek = (this.lastWeekUpdate - now) < 1;
		}

		return this.week;
	}

	public State getState() {
		return this.state;
	}

	public Timetable setState(State state) {
		this.state = state;

		return this;
	}

	/**
	 * Returns the first match in list order, which is sorted order after updateSessions(List), or
	 * null if nothing matches.
	 */
	public Session getSession(SessionFilter sessionFilter) {
		for (Session s : getSessions()) {
			if (sessionFilter.include(s))
				return s;
		}

		return null;
	}

	public Session getNextSession() {
		return getSession(mUnexpiredSessionFilter);
	}

	/**
	 * Returns the last session in list order, or null when the list is empty.
	 */
	public Session getLastSession() {
		List<Session> sessions = getSessions();

		if (!sessions.isEmpty())
			return sessions.get(sessions.size() - 1);
		
		return null;
	}

	public List<Session> getSessions() {
		return this.sessions;
	}

	public List<Session> getSessions(SessionFilter sessionFilter) {
		List<Session> out = new ArrayList<Session>();

		for (Session s : getSessions()) {
			if (sessionFilter.include(s))
				out.add(s);
		}

		return out;
	}

	/**
	 * Removes sessions from this timetable that are not included in given sessionFilter.
	 */
	public Timetable updateSessions(final SessionFilter sessionFilter) {
		Iterator<Session> iter = this.getSessions().iterator();

		while (iter.hasNext()) {
			if (!sessionFilter.include(iter.next()))
				iter.remove();
		}

		return this;
	}

	/**
	 * Clears all current sessions and adds sessions given in List.
	 */
	public Timetable updateSessions(final List<Session> s) {
		this.sessions.clear();
		this.sessions.addAll(s);
		
		// Collections.sort requires Session to be Comparable; every later "first" or "last" lookup
		// relies on this order.
		Collections.sort(this.sessions);
		
		return this;
	}
	
	public Timetable filterLive() {
		int week = this.getWeek();
		int today = DayHelper.getTodayNumber();

		this.updateSessions(new FutureWeeksSessionFilter(week));

		if (this.getSessions().size() == 0)
			return this.setState(State.PROGRAMME_ENDED);

		// Next week's sessions are captured before the list is narrowed to the current week, which
		// would drop them.
		List<Session> nextWeek = this.getSessions(new WeekSessionFilter(
				week + 1));

		this.updateSessions(new WeekSessionFilter(week));

		if (this.getSessions().size() == 0)
			return this.updateSessions(nextWeek).setState(State.WEEK_EMPTY);

		// Keeps sessions from today up to day 7, dropping earlier days of the current week.
		this.updateSessions(new DayRangeSessionFilter(today, 7));

		if (this.getSessions().size() == 0)
			return this.updateSessions(nextWeek).setState(State.WEEK_ENDED);

		Collections.sort(getSessions());

		List<Session> todaySessions = this.getSessions(
				new CombinedSessionFilter(false, mUnexpiredSessionFilter, new DayRangeSessionFilter(today)));

		if (todaySessions.size() == 0)
			return this.setState(State.DAY_ENDED);

		// The state is set first, and then the list is reduced to today's unexpired sessions.
		return this.setState(State.LIVE).updateSessions(todaySessions);
	}

	/**
	 * Reports expiry when no session is still unexpired, which includes an empty list.
	 */
	public boolean hasExpired() {
		if (getNextSession() == null)
			return true;

		return false;
	}

	public boolean sync() throws MeltaLixException {
		return false;
	}

	public Timetable refreshState() throws MeltaLixException {
		// A null state makes this switch throw NullPointerException. Only DAY_ENDED can change: it
		// becomes LIVE once the next unexpired session is today.
		switch (this.state) {
		case LIVE:

			break;
		case DAY_ENDED:
			Session next = this.getNextSession();

			if (next != null && next.isToday())
				this.setState(State.LIVE);
			
			break;
		}

		return this;
	}

	/**
	 * Stand alone implementations of SessionFilter
	 */

	interface SessionFilter {
		public boolean include(Session session);
	}

	static final class UnexpiredSessionFilter implements SessionFilter {
		@Override
		public boolean include(Session session) {
			try {
				return !session.hasPassed();
			} catch (MissingFieldException e) {

			}

			return false;
		}
	}

	static final class WeekSessionFilter implements SessionFilter {
		private final int filterWeek;

		public WeekSessionFilter(int week) {
			this.filterWeek = week;
		}

		@Override
		public boolean include(Session session) {
			try {
				return session.isWeek(this.filterWeek);
			} catch (MissingFieldException e) {

			}

			return false;
		}
	}

	static final class FutureWeeksSessionFilter implements SessionFilter {
		private final int filterWeek;

		public FutureWeeksSessionFilter(int week) {
			this.filterWeek = week;
		}

		@Override
		public boolean include(Session session) {
			try {
				return session.afterWeekIncl(this.filterWeek);
			} catch (MissingFieldException e) {

			}

			return false;
		}
	}

	static final class DayRangeSessionFilter implements SessionFilter {
		private final int dayMin;
		private final int dayMax;

		public DayRangeSessionFilter(int dayMatch) {
			this.dayMin = dayMatch;
			this.dayMax = dayMatch;
		}

		public DayRangeSessionFilter(int dayMin, int dayMax) {
			this.dayMin = dayMin;
			this.dayMax = dayMax;
		}

		@Override
		public boolean include(Session session) {
			try {
				return session.withinDays(this.dayMin, this.dayMax);
			} catch (MissingFieldException e) {

			}

			return false;
		}
	}

	/**
	 * Counts every call, so one instance serves a single pass: with a limit of 2, the first two
	 * sessions pass and all later ones fail.
	 */
	static final class LimitSessionFilter implements SessionFilter {
		private int sessionLimit = 0;
		private int sessionCount = 0;

		public LimitSessionFilter(int limit) {
			this.sessionLimit = limit;
		}

		@Override
		public boolean include(Session session) {
			return this.sessionCount++ < this.sessionLimit;
		}
	}

	static final class CombinedSessionFilter implements SessionFilter {
		private final SessionFilter[] sessionFilters;
		private final boolean matchAny;

		public CombinedSessionFilter(boolean matchAny,
				SessionFilter... sessionFilters) {
			this.sessionFilters = sessionFilters;
			this.matchAny = matchAny;
		}

		@Override
		public boolean include(Session session) {
			// An empty filter array matches nothing when matchAny is true and everything when it
			// is false.
			if (this.matchAny) {
				for (SessionFilter sessionFilter : this.sessionFilters)
					if (sessionFilter.include(session))
						return true;

				return false;
			} else {
				// Each filter is checked in order and stops at the first one that fails, as an
				// AND.
				for (SessionFilter sessionFilter : this.sessionFilters)
					if (!sessionFilter.include(session))
						return false;

				return true;
			}
		}
	}
}
