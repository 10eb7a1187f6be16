/*
 * Pairs each Discover tab with its label and the genre id that goes, with the country code, into
 * the top-podcasts request.
 */
package app.welvato.podium.ui.vm.discover

import androidx.annotation.StringRes

import app.welvato.podium.R

/**
 * The Discover pages in tab order: each shows the top podcasts of one Apple Podcasts genre
 * ([genreId], Apple's numeric genre id), or of all genres for [ALL].
 */
enum class Topics(@StringRes val label: Int, val genreId: Int?) {
    /**
     * DiscoverViewModel sizes its per-page states and jobs by the entry count and finds a page's
     * genre with entries[page]. An entry's position is therefore its page index, and adding or
     * reordering entries changes which chart each tab loads. ALL's null genreId is passed through
     * to getTopPodcasts unchanged.
     */
    ALL(R.string.topic_all, null),
    ARTS(R.string.topic_arts, 1301),
    BOOKS(R.string.topic_books, 1482),
    BUSINESS(R.string.topic_business, 1321),
    COMEDY(R.string.topic_comedy, 1303),
    CULTURE(R.string.topic_culture, 1324),
    DOCUMENTARY(R.string.topic_documentary, 1543),
    EDUCATION(R.string.topic_education, 1304),
    FOOD(R.string.topic_food, 1306),
    HEALTH_AND_FITNESS(R.string.topic_health_and_fitness, 1512),
    HISTORY(R.string.topic_history, 1487),
    KIDS_AND_FAMILY(R.string.topic_kids_and_family, 1305),
    MENTAL_HEALTH(R.string.topic_mental_health, 1517),
    MUSIC(R.string.topic_music, 1310),
    NEWS(R.string.topic_news, 1489),
    PLACES_AND_TRAVEL(R.string.topic_places_and_travel, 1320),
    RELATIONSHIPS(R.string.topic_relationships, 1544),
    RELIGION_AND_SPIRITUALITY(R.string.topic_religion_and_spirituality, 1314),
    SCIENCE(R.string.topic_science, 1533),
    SELF_IMPROVEMENT(R.string.topic_self_improvement, 1500),
    SPORTS(R.string.topic_sports, 1545),
    TECHNOLOGY(R.string.topic_technology, 1318),
    TRUE_CRIME(R.string.topic_true_crime, 1488),
    TV_AND_FILM(R.string.topic_tv_and_film, 1309),
}
