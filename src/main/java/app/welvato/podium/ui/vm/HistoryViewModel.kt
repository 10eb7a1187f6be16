package app.welvato.podium.ui.vm

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn

import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastHistoryBundle

import java.util.Calendar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The history in sections: today, this week, this month, this year and older. Each boundary is the
 * start of its period, taken no later than the one before it, so that the sections never overlap
 * (a week that began last month fills no part of this month's section).
 */
class HistoryViewModel(private val db: AppDatabase) : ViewModel() {
    /**
     * Midnight in the device's time zone, taken once, so the sections stay put while the view
     * model lives.
     */
    private val startOfToday = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    private val today = startOfToday.timeInMillis
    private val week = minOf(today, startOfToday.startOf {
        // Days since the week's first day: on a Wednesday (4) with Monday (2) first, (4 - 2 + 7) %
        // 7 = 2; on a Sunday (1), 6.
        add(Calendar.DAY_OF_MONTH, -((get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7))
    })
    private val month = minOf(week, startOfToday.startOf { set(Calendar.DAY_OF_MONTH, 1) })
    private val year = minOf(month, startOfToday.startOf { set(Calendar.DAY_OF_YEAR, 1) })

    /**
     * Changes a clone, so startOfToday stays at midnight for the next boundary.
     */
    private fun Calendar.startOf(change: Calendar.() -> Unit): Long =
        (clone() as Calendar).apply(change).timeInMillis

    private fun pager(source: () -> PagingSource<Int, PodcastHistoryBundle>): Flow<PagingData<PodcastHistoryBundle>> =
        Pager(PagingConfig(20), pagingSourceFactory = source).flow.cachedIn(viewModelScope)

    val historyElements = pager { db.podcastHistory().all() }
    /**
     * Each section runs from its boundary to the next later one; historyElements is the
     * unsectioned list.
     */
    val todayPager = pager { db.podcastHistory().allAfter(today) }
    val weekPager = pager { db.podcastHistory().allIn(week, today) }
    val monthPager = pager { db.podcastHistory().allIn(month, week) }
    val yearPager = pager { db.podcastHistory().allIn(year, month) }
    val olderPager = pager { db.podcastHistory().allBefore(year) }

    val lazyListState = LazyListState()

    fun delete(item: PodcastHistoryBundle) {
        viewModelScope.launch { db.podcastHistory().delete(item.history.id) }
    }
}
