/*
 * Carries the display-ready values a profile screen shows for one user, from identity and social
 * handles to online status, photos and trust details.
 */
package com.drasario.kotlin.flow.profile

/**
 * Every text field is a non-null String, so absent values have to arrive as some string rather
 * than null. As a data class it compares by all fields, so instances differ if any flag or text
 * changes. copy() is shallow, so a copy shares the same photos MutableList, and changes made
 * through one instance show in the other.
 */
data class LoadUserSuccessViewModel(val uid: Int,
                                    val username: String,
                                    val tagline: String,
                                    val language: String,
                                    val instagram: String,
                                    val twitter: String,
                                    val stats: String,
                                    val distance: String,
                                    val isFavourite: Boolean,
                                    val isBlocked: Boolean,
                                    val isOnline: Boolean,
                                    val lastSeenOnline: String,
                                    val isTravelling: Boolean,
                                    val photoUrl: String,
                                    val photoUrlFallback: String,
                                    val photos: MutableList<LoadUserSuccessViewModelPhoto>,
                                    val showAboutSection: Boolean,
                                    val hasPrivatePhotos: Boolean,

                                    val trustLevelAgeDetails: String,
                                    val trustLevelEmailDetails: String,
                                    val trustLevelAgeIconType: ProfilePresenter.TrustLevelIconType,
                                    val trustLevelTravelModeDetails: String,
                                    val trustLevelEmailIconType: ProfilePresenter.TrustLevelIconType,
                                    val trustLevelVerifiedPhotosDetails: String,
                                    val trustLevelVerifiedPhotosIconType: ProfilePresenter.TrustLevelIconType,
                                    val trustAccountType: String,
                                    val isCurrentUser: Boolean)
