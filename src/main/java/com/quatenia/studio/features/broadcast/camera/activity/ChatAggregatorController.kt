/*
 * Drives chat gathering for the current broadcast by reacting to two flows: the streaming status
 * and the chat source's connection state. When the stream starts, chatJob gathers once if a token
 * exists. It then wakes every 45 s and gathers again when the platform is online but not active,
 * unless an own chat message arrived in the last 45 s. A Subscribed connection starts gatherJob
 * for Twitch or Trovo platforms. A disconnect or Idle state cancels both jobs and, after 1 s,
 * calls chatStop for other platforms when a token is present. Collectors run on the background
 * context and network work on a single-thread context.
 */
package com.quatenia.studio.features.broadcast.camera.activity

import android.util.Log
import com.da.studio_core.BroadcastPlatformResolver
import com.quatenia.studio.ChatAggregatorRepository
import com.quatenia.studio.AppDispatchers
import com.quatenia.studio.ChatStatus
import com.quatenia.studio.DisconnectedState
import com.quatenia.studio.Preferences
import com.quatenia.studio.StartedState
import com.quatenia.studio.Success
import com.quatenia.studio.core.component.service.GStreamingController
import com.gitlab.aldato.libgstreaming.GStreaming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

class ChatAggregatorController(
	private val gStreamingController : GStreamingController,
	private val chatAggregatorRepository : ChatAggregatorRepository,
	private val preferences : Preferences,
	private val chatUserActivitySource : ChatMessagesSource2
) : CoroutineScope
{
	
	// Each context has its own SupervisorJob, so a failing child does not cancel its siblings, and
	// jobs launched with ioContext are not children of this scope's job.
	private val baseContext = SupervisorJob() + AppDispatchers.background
	// Every coroutine launched with ioContext shares one thread, so their code between suspension
	// points never runs in parallel.
	private val ioContext = SupervisorJob() + Executors.newSingleThreadExecutor().asCoroutineDispatcher()
	
	override val coroutineContext : CoroutineContext get() = baseContext
	
	// Holds the last platform list fetched by getStatus.
	private var chatMessages : List< ChatStatus >? = null
	
	init {
		launch {
			Log.d( "ChatController", "inited" )
			gStreamingController.gStreaming.statusFlow.collect {
				if (it is DisconnectedState) {
					chatJob?.cancel()
					chatJob = null
					gatherJob?.cancel()
					gatherJob = null
					
					// This stop call runs in its own untracked job, so cancelling chatJob or
					// gatherJob later does not abort it.
					this@ChatAggregatorController.launch(ioContext) {
						delay( 1000L )
						
						val platform = BroadcastPlatformResolver.findByIdOrNull( preferences.getAccountName() )
						if (platform == null) {
							Log.w( "ChatController", "No platform to stop chat" )
							return@launch
						}
						
						if (!platform.isTwitchOrTrovo()) {
							if ( preferences.getChatAccessToken().isEmpty() ) {
								Log.d( "ChatController", "No token for chatStop" )
								return@launch
							}
							chatAggregatorRepository.chatStop( platform.key )
						}
						
					}
					
				} else if (it == StartedState) {
					// Resetting to 0 makes sure activity from an earlier broadcast cannot skip the
					// first status check.
					lastActivityTime = 0
					chatJob?.cancel()
					chatJob = this@ChatAggregatorController.launch( ioContext ) {
						if ( preferences.getChatAccessToken().isNotEmpty() ) {
							gatherCycle()
							getStatus( preferences.getChatAccessToken() )
						} else {
							Log.d( "ChatController", "No token for quick gather" )
						}
						
						while ( isActive ) {
							delay( 45_000L )
							
							// Status is re-checked only after 45 s without an own chat message
							while ( isActive ) {
								// Example: an own message at t=100 s and a check at t=130 s give
								// 30 s < 45 s, so the check waits for the next 45 s tick. The
								// inner loop always breaks after one pass, so it acts as a guarded
								// block.
								if ( (System.currentTimeMillis() - lastActivityTime ) < 45_000L ) {
									break
								}
								
								val token = preferences.getChatAccessToken()
								if ( token.isEmpty() ) {
									break
								}
								
								val gatherStatus = getStatus( token )
								if ( !isActive ) {
									break
								}
								
								if ( gatherStatus == null ) {
									break
								}
								
								// A new gather happens only when the platform reports online and
								// not active.
								if ( !gatherStatus.isOnline || gatherStatus.isActive ) {
									break
								}
								
								gatherCycle()
								break
							}
						}
					}
				}
			}
		}
		
		launch {
			chatUserActivitySource.messages.collect {
				if ( it is MessageUpdate.Added &&
					( it.message as UserActivityMessage.ChatMessage ).originalPlatform == preferences.getAccountName() ) {
					lastActivityTime = System.currentTimeMillis()
				}
			}
		}
		launch {
			chatUserActivitySource.connectionState.collect {
				if (it is CentrifugaWrapper.State.Subscribed) {
					gatherJob?.cancel()
					gatherJob = this@ChatAggregatorController.launch(ioContext) {
						val platform = BroadcastPlatformResolver.findByIdOrNull( preferences.getAccountName()!! )
						if (platform != null) {
							// Twitch and Trovo gather on subscription, while other platforms
							// gather from the StartedState branch.
							if ( platform.isTwitchOrTrovo() ) {
								gatherCycle()
							}
						} else {
							Log.w( "ChatController", "No platform to start gather cycle" )
						}
					}
					
				} else if (it is CentrifugaWrapper.State.Idle) {
					chatJob?.cancel()
					chatJob = null
					gatherJob?.cancel()
					gatherJob = null
					
					this@ChatAggregatorController.launch(ioContext) {
						delay( 1000L )
						
						val platform = BroadcastPlatformResolver.findByIdOrNull( preferences.getAccountName() )
						if (platform == null) {
							Log.w( "ChatController", "No platform to stop chat" )
							return@launch
						}
						
						if (!platform.isTwitchOrTrovo()) {
							if ( preferences.getChatAccessToken().isEmpty() ) {
								Log.d( "ChatController", "No token for chatStop" )
								return@launch
							}
							chatAggregatorRepository.chatStop( platform.key )
						}
						
					}
				}
			}
		}
	}
	
	// Written by the message collector and read on the io thread, hence volatile.
	@Volatile
	private var lastActivityTime : Long = 0
	
	private var chatJob : Job? = null
	
	private var gatherJob : Job? = null
	
	// Retries chatGatherMobile every 3 s until it returns Success. The delay calls are
	// cancellation points, so cancelling the launching job ends the retries. isActive here checks
	// this controller's own scope, not the caller's job.
	suspend fun gatherCycle() {
		delay( 1000L )
		
		val userId = preferences.getAccountName()!!
		val platform = BroadcastPlatformResolver.findById( userId )
		val previewHash = gStreamingController.broadcast
		
			if ( !isActive ) {
				return
			}
			
			var gatherResult = chatAggregatorRepository.chatGatherMobile( platform.key, previewHash?.id?.toString() )
			
			while ( !( gatherResult is Success<*> ) ) {
				
				Log.d( "ChatController", "gatherCycle(${Thread.currentThread()}) result: ${gatherResult.description()}" )
				delay( 3_000L )
				
				if ( !isActive ) {
					return
				}
				
				gatherResult = chatAggregatorRepository.chatGatherMobile( platform.key, previewHash?.id?.toString() )
			}
			
			Log.d( "ChatController", "gatherCycle(${Thread.currentThread()}) result: ${gatherResult.description()}" )
	}
	
	
	// Fetches the platform list, caches it in chatMessages and returns the entry whose platform
	// equals the account name. Returns null on a failed request or when no entry matches.
	suspend fun getStatus( token : String ) : ChatStatus? {
		val result = chatAggregatorRepository.getChatWidgetPlatforms( token )
		Log.d( "ChatController", "getStatus(${Thread.currentThread()}) result: ${result.description()}" )
		if ( result is Success<*> ) {
			chatMessages = result.a as List< ChatStatus >
			val userId = preferences.getAccountName()
			return chatMessages?.firstOrNull { it.platform == userId }
		}
		return null
	}
}
