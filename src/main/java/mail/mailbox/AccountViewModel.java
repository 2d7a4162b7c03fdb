/*
 * Holds what an account-bound view model works with: a UI state flow and the account id it serves,
 * plus repositories for login, accounts, mails, folders, app settings, app event interactions and
 * campaign dialogs. It also holds app storage, a background work manager and a coroutine
 * dispatcher. The constructor sets all of them once as public final fields, and the class defines
 * no behavior of its own.
 */
package mail.mailbox;

import app.migration2.BackgroundWorkManager;

import kotlinx.coroutines.CoroutineDispatcher;

import androidx.lifecycle.ViewModel;

import de.meldalio.mail.common.AccountId;
import kotlinx.coroutines.flow.MutableStateFlow;

import mail.sync.AccountRepository;
import mail.sync.AppEventInteractionRepository;
import mail.sync.AppSettingRepository;
import mail.sync.CampaignDialogSource;
import mail.sync.FolderRepository;
import mail.sync.LoginRepository;
import mail.sync.MailRepository;

import app.storage.AppStorage;

public final class AccountViewModel extends ViewModel {
       /**
        * The single account this instance serves, fixed for the view model's lifetime.
        */
       public final AccountId accountId;
           public final AccountRepository accountRepository;
            public final AppEventInteractionRepository appEventInteractionRepository;
          public final AppSettingRepository appSettingRepository;
           public final AppStorage app;
            public final CampaignDialogSource campaignDialogRepository;
       public final BackgroundWorkManager backgroundWorkManager;
           /**
            * Injected, so whoever builds this view model decides which threads run its coroutine
            * work.
            */
           public final CoroutineDispatcher dispatcher;
    public final FolderRepository folderRepository;
           public final LoginRepository tokenRepository;
   public final MailRepository mailRepository;
     /**
      * Passed in rather than created here, so the caller and this view model hold the same flow
      * object and see the same state.
      */
     public final MutableStateFlow uiState;

    /**
     * The parameter order differs from the field declaration order. Callers must follow this
     * order, for example uiState first and dispatcher last, because several parameters could be
     * swapped only where their types differ.
     */
    public AccountViewModel(
            MutableStateFlow uiState,
           AccountId accountId,
            LoginRepository tokenRepository,
            AccountRepository accountRepository,
            MailRepository mailRepository,
            FolderRepository folderRepository,
           BackgroundWorkManager backgroundWorkManager,
           AppSettingRepository appSettingRepository,
            AppEventInteractionRepository appEventInteractionRepository,
           CampaignDialogSource campaignDialogRepository,
            AppStorage app,
            CoroutineDispatcher dispatcher
    ) {
        // ViewModel's constructor runs first. The assignments that follow are independent of one
        // another, so their order does not matter.
        super();
       this.uiState = uiState;
          this.accountId = accountId;
           this.tokenRepository = tokenRepository;
         this.accountRepository = accountRepository;
            this.mailRepository = mailRepository;
           this.folderRepository = folderRepository;
            this.backgroundWorkManager = backgroundWorkManager;
         this.appSettingRepository = appSettingRepository;
           this.appEventInteractionRepository = appEventInteractionRepository;
         this.campaignDialogRepository = campaignDialogRepository;
          this.app = app;
               this.dispatcher = dispatcher;
    }
}
